/*
 * Runnable that builds a DownloadJob for one app's APK, saving to the given file with the
 * STORAGE_SD_CARD setting, and starts it when run.
 */
package cn.dradario.apps.ui;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.DownloadJob;

import java.io.File;

class ApkDownloadTask implements Runnable  {

	private final AppInfo info;
	private final File apkFile;
	private final Gameupdatarightlayout layout;


	ApkDownloadTask(Gameupdatarightlayout layout, AppInfo appInfo,
			File savePath) {
		this.layout = layout;
		this.info = appInfo;
		this.apkFile = savePath;
	}

	@Override
	public void run() {
		DownloadJob task = new DownloadJob(info.apkUrl, apkFile,1);
		// The listener is added before start() so the layout is already registered when the job
		// begins.
		task.addListener(this.layout);
		// The layouts find jobs by app id, so this must equal appInfo.id.
		task.setAppId(info.id);
		task.setAppInfo(this.info);
		task.setStorage(DownloadJob.STORAGE_SD_CARD);
		task.setName(this.info.name);
		task.setTitle(this.info.iconUrl);
		task.setDescription(info.packageName);
		task.start();
	}
}
