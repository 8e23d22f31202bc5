/*
 * Click handler for one suggested keyword. It puts that keyword into the search box and
 * immediately runs the search.
 */
package cn.dradario.apps.activity;

import android.view.View;

class SearchKeywordClickListener implements View.OnClickListener {
	final SearchKeywordActivity searchActivity;
	final String keyword;

	SearchKeywordClickListener(SearchKeywordActivity activity, String keyword) {
		searchActivity = activity;
		this.keyword = keyword;
	}

	public void onClick(View view) {
		searchActivity.searchInput.setText(keyword);
		searchActivity.doSearch();
	}
}
