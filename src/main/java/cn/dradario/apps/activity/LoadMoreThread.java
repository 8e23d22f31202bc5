/*
 * Fetches the next page of the collection on its own thread and posts the result to the activity's
 * handler.
 */
package cn.dradario.apps.activity;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;

/**
 * 取合集的下一页应用，结果以 0x1002 交给 handler。
 */
class LoadMoreThread extends Thread {

	final UserCollectionActivity activity;

	LoadMoreThread(UserCollectionActivity activity) {
		this.activity = activity;
		// 线程启动前就置位，滚动事件不会再开第二个
		activity.isLoading = true;
	}

	@Override
	public void run() {
		AppInfo[] infos = ApiClient.getInstance(activity).getAppInfo(LoadAppsRunnable.REQUEST_ID,
				activity.adapter.getCount(), String.valueOf(activity.simpleInfo.id));
		activity.handler.obtainMessage(UserCollectionActivity.MSG_NEXT_PAGE, infos).sendToTarget();
	}
}
