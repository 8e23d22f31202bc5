/*
 * Maps download-job messages onto a Gameupdatarightlayout's button states, running on the looper
 * the handler was created on. A job for another app unregisters the layout from that job and
 * refreshes it. Otherwise the message's what value selects progress, default, upgrade or install
 * state.
 */
package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import cn.dradario.apps.FileCache;
import cn.dradario.apps.DownloadJob;

class UpdateHandler extends Handler {

    private final Gameupdatarightlayout layout;

    UpdateHandler(Gameupdatarightlayout layout) {
        this.layout = layout;
    }

    public void handleMessage(Message msg) {
        // The cast runs before the switch, so every message, MSG_PROGRESS included, must carry a
        // DownloadJob in obj.
        DownloadJob job = (DownloadJob) msg.obj;
        if (job.getAppId() != layout.appInfo.id) {
            job.removeListener(layout);
            layout.refreshState();
            return;
        }
        // A what value not listed below leaves the layout unchanged.
        switch (msg.what) {
            case DownloadJob.STATE_IDLE:
            case DownloadJob.STATE_CONNECTING:
            case DownloadJob.STATE_DOWNLOADING:
                layout.showProgress(job.getPercent());
                break;
            case DownloadJob.STATE_PAUSED:
                layout.showDefaultState();
                break;
            case DownloadJob.STATE_FINISHED:
                // A finished job shows the install state only if a valid cached APK exists for
                // this package, version code and URL; otherwise it falls back to the upgrade
                // state.
                File file = FileCache.getApkFile(layout.appInfo.packageName, String.valueOf(layout.appInfo.versionCode), layout.appInfo.apkUrl);
                boolean isExists = FileCache.isValidFile(file);
                if (!isExists) {
                    layout.showUpgradeState();
                } else {
                    layout.showInstallState();
                }
                break;
            case DownloadJob.STATE_CANCELLED:
                layout.showUpgradeState();
                break;
            case DownloadJob.STATE_ERROR:
                layout.showDefaultState();
                break;
            // Progress comes from arg1 here, not from the job's percent.
            case Gameupdatarightlayout.MSG_PROGRESS:
                layout.showProgress(msg.arg1);
                break;
        }
    }
}
