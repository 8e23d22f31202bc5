/*
 * Takes each DownloadJob that RecommendAdapter.onStateChanged posts, adds the adapter as a
 * listener of that job, and refreshes the list on the handler's thread.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler extends Handler {
	final RecommendAdapter adapter;

	DownloadMessageHandler(RecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadJob job = (DownloadJob) msg.obj;
		job.addListener(adapter);
		adapter.notifyDataSetChanged();
	}
}
