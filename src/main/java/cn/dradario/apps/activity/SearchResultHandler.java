/*
 * Handles UI-thread messages for the search screen. Code 773 carries saved keywords for the
 * input's drop-down, and MSG_SEARCH carries an AppInfo array that showResults renders. Each result
 * replaces what was shown, since hideResults runs first.
 */
package cn.dradario.apps.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.R;

import java.util.Arrays;

class SearchResultHandler extends Handler {

	final SearchKeywordActivity searchActivity;

	SearchResultHandler(SearchKeywordActivity activity) {
		searchActivity = activity;
	}

	private void showResults(AppInfo[] resultItems) {

		searchActivity.hideResults();
		// A non-empty array shows the list, records the keyword in searchManager and saves it.
		if (resultItems != null && resultItems.length > 0) {
			searchActivity.resultListView.setVisibility(View.VISIBLE);
			searchActivity.resultItems = Arrays.asList(resultItems);

			searchActivity.searchManager.recordKeyword(searchActivity.keyword);
			searchActivity.resultAdapter.setData(searchActivity.resultItems);
			searchActivity.saveKeyword();
		} else if (resultItems != null && resultItems.length == 0) {
			searchActivity.emptyView.setText(searchActivity.getString(R.string.search_empty));
			searchActivity.emptyView.setVisibility(View.VISIBLE);
			if (searchActivity.resultItems != null
					&& searchActivity.resultItems.size() > 0) {
				searchActivity.resultItems = null;
			}

		} else if (resultItems == null) {

			Toast.makeText(searchActivity, searchActivity.getString(R.string.network_down) + "再搜索",
					1000).show();
		}

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Other message codes are ignored.
		default:
			break;

		case 773:
			String[] historyWords = (String[]) msg.obj;
			// A null history leaves the current drop-down adapter in place.
			if (historyWords != null) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						searchActivity, R.layout.item_drop_down_word,
						historyWords);
				searchActivity.searchInput.setAdapter(adapter);
			}
			break;

		case SearchKeywordActivity.MSG_SEARCH:
			AppInfo[] results = (AppInfo[]) msg.obj;

			showResults(results);
			break;

		}

	}

}
