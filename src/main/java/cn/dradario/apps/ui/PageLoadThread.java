/*
 * Fetches one page of app entries off the main thread via ApiClient, taking the context from the
 * given FooterLoadListView. It posts the result to the caller's handler. On success the message
 * carries the caller's what code, the page number in arg1 and the AppInfo array in obj; a null
 * result sends an empty message with what -1 instead.
 */
package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;

class PageLoadThread extends Thread {
	final FooterLoadListView view;
	final int page;
	final String keyword;
	final Handler handler;
	final int what;

	PageLoadThread(FooterLoadListView view, int page, String keyword,
			Handler handler, int what) {
		super();
		this.view = view;
		this.page = page;
		this.keyword = keyword;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		AppInfo[] appInfos = ApiClient
				.getInstance(this.view.context)
				.getAppInfo(this.page, 0, this.keyword);
		if (appInfos != null) {
			Message message = this.handler
					.obtainMessage(this.what);
			message.arg1 = this.page;
			message.obj = appInfos;
			message.sendToTarget();
		} else {
			handler.sendEmptyMessage(-1);
		}
	}
}
