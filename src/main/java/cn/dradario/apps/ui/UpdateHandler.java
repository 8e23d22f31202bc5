package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import cn.dradario.apps.FileCache;
import cn.dradario.apps.DownloadJob;

/**
 * Routes download-state messages to the layout that registered for them; msg.obj must always be a
 * DownloadJob.
 */
class UpdateHandler extends Handler {

    private final Gameupdatarightlayout layout;

    UpdateHandler(Gameupdatarightlayout layout) {
        this.layout = layout;
    }

    public void handleMessage(Message msg) {
        DownloadJob job = (DownloadJob) msg.obj;
        // A job for a different app makes this layout stop listening to it, then redraws from the
        // current state instead of applying the message.
        if (job.getAppId() != layout.appInfo.id) {
            job.removeListener(layout);
            layout.refreshState();
            return;
        }
        switch (msg.what) {
            case 0:
            case 1:
            case 2:
                layout.showProgress(job.getPercent());
                break;
            case 3:
                layout.showDefaultState();
                break;
            case 4:
                // Case 4 shows install when this app's APK (package, version code, URL) is already
                // on disk, and upgrade otherwise.
                File file = FileCache.getApkFile(layout.appInfo.packageName, String.valueOf(layout.appInfo.versionCode), layout.appInfo.apkUrl);
                boolean isExists = FileCache.isValidFile(file);
                if (!isExists) {
                    layout.showUpgradeState();
                } else {
                    layout.showInstallState();
                }
                break;
            case 6:
                layout.showUpgradeState();
                break;
            case 5:
                layout.showDefaultState();
                break;
            case 18:
                // Case 18 takes its percentage from arg1, not from the job.
                layout.showProgress(msg.arg1);
                break;
        }
    }
}
