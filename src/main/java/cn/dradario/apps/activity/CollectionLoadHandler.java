/*
 * Runs on the handler's looper and hands each page of collection apps to UserCollectionActivity by
 * message type. Any other type is ignored.
 */
package cn.dradario.apps.activity;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.AppInfo;

/**
 * 合集页的加载结果：0x1001 第一页（LoadAppsRunnable），0x1002 下一页（LoadMoreThread）。
 */
class CollectionLoadHandler extends Handler {

	final UserCollectionActivity activity;

	CollectionLoadHandler(UserCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is the AppInfo[] from the request and may be null.
		AppInfo[] infos = (AppInfo[]) msg.obj;
		switch (msg.what) {
		case UserCollectionActivity.MSG_FIRST_PAGE:
			// The first page is passed on even when it is null or empty, and the activity decides
			// what to show.
			activity.handleAppInfos(infos);
			break;
		case UserCollectionActivity.MSG_NEXT_PAGE:
			// 下一页失败时放开加载，下次滑到底再试
			if (infos != null && infos.length > 0) {
				activity.appendAppInfos(infos);
			} else {
				activity.isLoading = false;
			}
			break;
		default:
			break;
		}
	}
}
