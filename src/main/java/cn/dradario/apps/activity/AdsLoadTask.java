/*
 * Calls ApiClient in doInBackground on a worker thread. onPostExecute runs on the main thread,
 * where it either posts the ads or switches to the retry view.
 */
package cn.dradario.apps.activity;

import android.os.AsyncTask;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.SimpleInfo;

/**
 * 加载首页广告
 * Fetches the home ads (request 50, answered as SimpleInfo[]) and hands them to FirstActivity's
 * handler; without an answer the retry view shows.
 */
class AdsLoadTask extends AsyncTask<Void, Void, SimpleInfo[]> {
	static final int REQUEST_ID = 50;
	final FirstActivity activity;

	AdsLoadTask(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	protected SimpleInfo[] doInBackground(Void... params) {
		return ApiClient.getInstance(activity).getSimpleInfo(REQUEST_ID, 0);
	}

	@Override
	protected void onPostExecute(SimpleInfo[] infos) {
		if (infos != null) {
			// An empty array is not null, so it still goes to the handler rather than to the retry
			// view.
			activity.adHandler.obtainMessage(FirstActivity.MSG_SHOW_ADS, infos).sendToTarget();
		} else {
			activity.showRetry();
		}
	}
}
