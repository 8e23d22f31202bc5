/*
 * Loads saved search keywords off the UI thread and posts the array, possibly null, as message 773
 * to the activity's handler.
 */
package cn.dradario.apps.activity;

import android.os.Message;

class SearchHistoryThread extends Thread {

	final SearchKeywordActivity searchActivity;

	SearchHistoryThread(SearchKeywordActivity activity) {
		searchActivity = activity;
	}

	public void run() {
		String[] historyWords = searchActivity.searchManager.loadKeywords();
		Message msg = searchActivity.handler.obtainMessage(773);
		msg.obj = historyWords;
		msg.sendToTarget();
	}
}
