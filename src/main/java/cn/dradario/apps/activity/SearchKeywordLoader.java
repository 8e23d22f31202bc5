/*
 * BackgroundDialog subclass whose background work searches apps for the keyword through ApiClient.
 * The handler and message code are passed up to BackgroundDialog.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.BackgroundDialog;

class SearchKeywordLoader extends BackgroundDialog {

	public SearchKeywordLoader(SearchKeywordActivity activity,
			Context context, Handler handler, int what, String keyword) {
		super(context, handler, what);
		searchActivity = activity;
		this.keyword = keyword;
	}

	@Override
	protected Object doInBackground() {
		// The second argument is always 0 here.
		return ApiClient.getInstance(searchActivity).searchApps(keyword, 0);
	}

	final SearchKeywordActivity searchActivity;
	final String keyword;

}
