/*
 * Starts a search when the keyboard's search action fires in the search field.
 */
package cn.dradario.apps.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchKeywordActivity searchActivity;

	SearchEditorActionListener(SearchKeywordActivity activity) {
		searchActivity = activity;
	}

	public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchActivity.doSearch();
		}
		// Returning false leaves the event unconsumed, so default editor handling still runs.
		return false;
	}
}
