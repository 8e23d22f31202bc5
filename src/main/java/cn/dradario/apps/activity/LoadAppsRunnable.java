/*
 * Fetches the collection's apps from offset 0 on whatever thread runs it. It then posts the array,
 * which may be null, so that the handler deals with it on its own thread.
 */
package cn.dradario.apps.activity;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;

/**
 * 取合集的第一页应用，结果以 0x1001 交给 handler。
 */
class LoadAppsRunnable implements Runnable {

	/** 合集应用列表的 requestId（subId = 合集 id，appNumber = 已有条数） */
	static final int REQUEST_ID = 51;

	final UserCollectionActivity activity;

	LoadAppsRunnable(UserCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppInfo[] infos = ApiClient.getInstance(activity).getAppInfo(REQUEST_ID, 0,
				String.valueOf(activity.simpleInfo.id));
		activity.handler.obtainMessage(UserCollectionActivity.MSG_FIRST_PAGE, infos).sendToTarget();
	}
}
