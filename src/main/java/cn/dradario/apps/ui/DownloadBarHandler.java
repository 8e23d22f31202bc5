/*
 * Applies download events to a DownloadBar on the thread whose Looper it was created on, since the
 * no-argument Handler constructor binds to the creating thread's Looper. msg.what is either a
 * DownloadJob state code or DownloadBar.MSG_PROGRESS. Each case sets the shared static buttonState
 * before redrawing, because updateButtons and showDownloading read it.
 */
package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.FileCache;

import java.io.File;

class DownloadBarHandler extends Handler {
	final DownloadBar downloadBar;

	DownloadBarHandler(DownloadBar bar) {
		super();
		this.downloadBar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DownloadJob.STATE_CONNECTING:
		case DownloadJob.STATE_DOWNLOADING:
			DownloadBar.buttonState = DownloadBar.STATE_DOWNLOADING;
			downloadBar.showDownloading();
			return;
		case DownloadJob.STATE_FINISHED:
			String path = (String) msg.obj;
			// Finished files whose path does not end in .apk are ignored. For an APK, the file
			// installed is recomputed from appInfo rather than taken from the message path.
			if (path.endsWith(".apk")) {
				File file = FileCache.getApkFile(downloadBar.appInfo,
						downloadBar.appInfo.apkUrl);
				downloadBar.installApk(file);
				DownloadBar.buttonState = DownloadBar.STATE_READY;
				downloadBar.updateButtons();
				return;
			}
			return;
		case DownloadJob.STATE_PAUSED:
		case DownloadJob.STATE_ERROR:
			DownloadBar.buttonState = DownloadBar.STATE_PAUSED;
			downloadBar.showDownloading();
			return;
		case DownloadJob.STATE_CANCELLED:
			downloadBar.refreshState();
			return;
		case DownloadBar.MSG_PROGRESS: // progress update
			// Progress is ignored until the bar holds a job.
			if (downloadBar.task != null) {
				DownloadBar.buttonState = DownloadBar.STATE_DOWNLOADING;
				downloadBar.showDownloading();
				downloadBar.progressText
						.setText(msg.arg1 + "%");
			}
		}
	}
}
