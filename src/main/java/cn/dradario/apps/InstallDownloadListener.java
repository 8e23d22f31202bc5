/*
 * Watches the update APK download and starts installing once it finishes; progress updates are
 * ignored.
 */
package cn.dradario.apps;

import java.io.File;

class InstallDownloadListener implements DownloadObserver {
	
	final UpdateDialogController controller;
	
	InstallDownloadListener(UpdateDialogController controller) {
		this.controller = controller;
	}

    @Override
    public void onProgress(DownloadJob job) {
    }

    @Override
    public void onStateChanged(DownloadJob job, int state) {
        switch (state) {
            // download finished
            case DownloadJob.STATE_FINISHED:
                // Installation is skipped if the finished file is not on disk. The application
                // instance is used here, not an activity context.
                File apkFile = job.getFile();
                if (apkFile.exists()) {
                    AppUtils.installApk(NinetwoApplication.getInstance(), apkFile);
                }
                break;
        }
    }

}
