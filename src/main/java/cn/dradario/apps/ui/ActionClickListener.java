/*
 * Handles clicks on a DownloadBar's action button according to the static DownloadBar.buttonState,
 * which every bar reads through the class. When installed, it launches the app and reports the
 * launch. When ready, it installs the cached APK. When failed, it restarts the download and resets
 * the progress text to 0%.
 */
package cn.dradario.apps.ui;

import android.view.View;

import cn.dradario.apps.FileCache;
import cn.dradario.apps.AppUtils;

import java.io.File;

class ActionClickListener implements View.OnClickListener {
	final DownloadBar bar;

	ActionClickListener(DownloadBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		switch (DownloadBar.buttonState) {
		case DownloadBar.STATE_INSTALLED:
			if (this.bar.installed) {
				AppUtils.launchAppAndReport(this.bar.context, this.bar.appInfo.packageName, this.bar.appInfo.id);
			}
			break;
		case DownloadBar.STATE_READY:
			File file = FileCache.getApkFile(this.bar.appInfo, this.bar.appInfo.apkUrl);
			this.bar.installApk(file);
			break;
		case DownloadBar.STATE_FAILED:
			this.bar.startDownload();
			this.bar.progressText.setText("0%");
		}
	}
}
