/*
 * Turns download state changes into messages on GameInfoActivity's handler. A finished download
 * sends what = 400, and an error or cancellation sends what = -1. Progress updates and all other
 * states send nothing. Because the messages go through the handler, the activity reacts on that
 * handler's thread.
 */
package cn.dradario.apps.activity;

import android.os.Message;

import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadObserver;

class GameInfoDownloadListener implements DownloadObserver {
	final GameInfoActivity activity;

	GameInfoDownloadListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(DownloadJob downloadjob) {
	}

	@Override
	public void onStateChanged(DownloadJob downloadjob, int state) {
		Message msg = activity.handler.obtainMessage();
		switch (state) {
		case DownloadJob.STATE_FINISHED:
			msg.what = 400;
			activity.handler.sendMessage(msg);
			break;
		case DownloadJob.STATE_ERROR:
		case DownloadJob.STATE_CANCELLED:
			msg.what = -1;
			activity.handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
}
