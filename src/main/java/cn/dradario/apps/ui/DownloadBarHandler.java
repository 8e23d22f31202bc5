package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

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
		case 1:
		case 2:
			DownloadBar.buttonState = DownloadBar.STATE_DOWNLOADING;
			downloadBar.showDownloading();
			return;
		case 4:
			String string = (String) msg.obj;
			if (string.endsWith(".apk")) {
				File file = FileCache.getApkFile(downloadBar.appInfo,
						downloadBar.appInfo.apkUrl);
				downloadBar.installApk(file);
				DownloadBar.buttonState = DownloadBar.STATE_READY;
				downloadBar.updateButtons();
				return;
			}
			return;
		case 3:
		case 5:
			DownloadBar.buttonState = DownloadBar.STATE_PAUSED;
			downloadBar.showDownloading();
			return;
		case 6:
			downloadBar.refreshState();
			return;
		case DownloadBar.MSG_PROGRESS: // progress update
			if (downloadBar.task != null) {
				DownloadBar.buttonState = DownloadBar.STATE_DOWNLOADING;
				downloadBar.showDownloading();
				downloadBar.progressText
						.setText(downloadBar.task.getPercent() + "%");
			}
		}
	}
}
