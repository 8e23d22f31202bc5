/*
 * Turns a `DownloadJob`'s callbacks into a status-bar notification keyed by the job's app id, so
 * every update replaces the same entry. `onStateChanged` lazily creates the context, notification
 * manager and `Notification`. `onProgress` uses them without creating them, so a state change must
 * arrive before the first progress call. On finish or install-ready it launches installation of
 * the APK files. On some errors it sends a failure report through `ApiClient`. Listener equality
 * follows the wrapped job.
 */
package cn.dradario.apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.dradario.apps.activity.GameInfoActivity;
import cn.dradario.apps.service.StateService;

import java.io.File;

public class NotificationDownloadListener implements DownloadObserver {

    private DownloadJob task;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Set on pause, cancel and the no-space error. Only the no-space case also sends it through
     * `reportFailure`.
     */
    DownloadFailedInfo failure = null;
    /**
     * Starts at -1 and is used only to log the previous state next to the new one.
     */
    private int state = -1;
    private Context context;
    /**
     * Empty intent used for the "waiting" and "unzipping" notifications, so tapping them opens
     * nothing specific.
     */
    private Intent intent = new Intent();

    public NotificationDownloadListener(DownloadJob task) {
        this.task = task;
    }

    private void reportFailure(DownloadFailedInfo e) {
        ApiClient.getInstance(NinetwoApplication.getInstance()).sendFeedback(e);
    }

    /**
     * Used for both pause and error. It shows the "paused, tap to continue" text, whose tap target
     * is the game info screen from `buildContentIntent`. The `StateService` intent built here is
     * never attached to the notification.
     */
    private void showPausedNotification(DownloadJob item) {
        Intent resumeIntent = new Intent(context, StateService.class);
        resumeIntent.putExtra("id", 3);
        resumeIntent.putExtra("job_id", item.getAppId());
        resumeIntent.putExtra("name", item.getName());
        notification.setLatestEventInfo(context, item.getName(), "下载暂停，点击继续下载！", buildContentIntent(item));
        notificationManager.notify(item.getAppId(), notification);
    }

    /**
     * Rewrites the text with the current percentage and re-posts under the same id, so the entry
     * updates in place instead of stacking.
     */
    @Override
    public void onProgress(DownloadJob item) {
        if (context == null)
            context = NinetwoApplication.getInstance();

        notification.setLatestEventInfo(context, item.getName(), "下载中： " + item.getPercent() + " %", buildContentIntent(item));
        notificationManager.notify(item.getAppId(), notification);
    }

    /**
     * The notification is built on the first call with the job's name as ticker. Later calls only
     * change its text and content intent. The new state is stored at the end, after handling.
     */
    @Override
    public void onStateChanged(DownloadJob item, int state) {
        Logger.log("last state -> " + this.state + ", current state -> " + state);

        if (context == null)
            context = NinetwoApplication.getInstance();

        if (notificationManager == null)
            notificationManager = (NotificationManager) NinetwoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        if (notification == null)
            notification = new Notification(R.drawable.ic_launcher, item.getName(), System.currentTimeMillis());

        switch (state) {
            case DownloadJob.STATE_CONNECTING:
                // waiting
                notification.setLatestEventInfo(context, item.getName(), "等待中...", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(item.getAppId(), notification);
                break;

            case DownloadJob.STATE_DOWNLOADING:
                // 跟新进度
                notification.setLatestEventInfo(context, item.getName(), "下载中: " + item.getPercent() + " %", buildContentIntent(item));
                notificationManager.notify(item.getAppId(), notification);
                break;

            // Cancel removes the notification, while pause keeps a paused entry. Both record a
            // pause failure that is not sent.
            case DownloadJob.STATE_PAUSED:
            case DownloadJob.STATE_CANCELLED:
                // 取消下载通知条目
                if (state == DownloadJob.STATE_CANCELLED) {
                    notificationManager.cancel(item.getAppId());
                } else
                    showPausedNotification(item);

                Logger.log("thread pause -> " + Thread.currentThread().getName());
                // 记录用户手动暂停事件
                this.failure = new DownloadFailedInfo();
                this.failure.gameId = item.getAppId();
                this.failure.failedId = DownloadFailedInfo.PAUSE;
                this.failure.description = "用户选择停止下载";
                break;

            case DownloadJob.STATE_FINISHED:
                // install if apk
                if (item.getFile().toString().endsWith(".apk")) {
                    AppUtils.installApk(NinetwoApplication.getInstance(), item.getFile());
                    notificationManager.cancel(item.getAppId());
                } else if (item.getFile().toString().endsWith(".zip")) {
                    // `listFiles` returns null if the folder cannot be read, which is why the loop
                    // is guarded.
                    File[] apks = item.getFile().getParentFile().listFiles();
                    if (apks != null) {
                        for (File apk : apks) {
                            if (apk.toString().endsWith(".apk"))
                                AppUtils.installApk(NinetwoApplication.getInstance(), apk);
                        }
                    }
                }

                // record a user action for this game
                UserActionStore.saveAction(NinetwoApplication.getInstance(), new UserAction(item.getAppId(), UserAction.ACTION_DOWNLOAD_COMPLETED));
                break;

            case DownloadJob.STATE_ERROR:
                // The error case reuses the paused notification so the user can tap to return to
                // the game.
                showPausedNotification(item);
                Logger.log("thread abort -> " + Thread.currentThread().getName());
                Exception exception = item.getError();
                if (exception != null) {
                    // Only `DownloadException` errors for lack of space or network failure are
                    // reported. Any other `DownloadException` error is not reported. A
                    // non-`DownloadException` error is reported as a network error, and a null
                    // error sends nothing.
                    if (exception instanceof DownloadException) {
                        DownloadError error = ((DownloadException) exception).getError();
                        if (error == DownloadError.SDCARD_NO_ENOUGHT_SPACE) {
                            // 上报SDCARD空间不足
                            this.failure = new DownloadFailedInfo();
                            this.failure.gameId = item.getAppId();
                            this.failure.failedId = DownloadFailedInfo.NO_ENOUGTH_SPACE;
                            this.failure.description = error.toString();
                            reportFailure(this.failure);
                        } else if (error == DownloadError.NETWORK_EXCEPTION) {
                            DownloadFailedInfo info = new DownloadFailedInfo();
                            info.gameId = item.getAppId();
                            info.failedId = DownloadFailedInfo.NETWORK_ERROR;
                            info.description = "网络异常引起下载停止";
                            reportFailure(info);
                        }
                    } else {
                        DownloadFailedInfo info = new DownloadFailedInfo();
                        info.gameId = item.getAppId();
                        info.failedId = DownloadFailedInfo.NETWORK_ERROR;
                        info.description = "网络异常引起下载停止";
                        reportFailure(info);
                    }
                }
                break;

            case DownloadJob.STATE_UNZIPPING:
                // unzipping
                notification.setLatestEventInfo(context, item.getName(), "解压中...", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(item.getAppId(), notification);
                break;

            // Install-ready removes the notification first, then installs every `.apk` found next
            // to the job's file.
            case DownloadJob.STATE_INSTALL_READY:
                notificationManager.cancel(item.getAppId());
                File[] apks = item.getFile().getParentFile().listFiles();
                if (apks != null) {
                    for (File apk : apks) {
                        if (apk.toString().endsWith(".apk"))
                            AppUtils.installApk(NinetwoApplication.getInstance(), apk);
                    }
                }
                break;

            // Lack of space only removes the notification; reporting happens in the error case.
            case DownloadJob.STATE_NO_SPACE:
                notificationManager.cancel(item.getAppId());
                break;
        }

        this.state = state;
    }

    /**
     * Each call also saves a download user action, so every progress update records one. The
     * request code is the app id and `FLAG_CANCEL_CURRENT` replaces any earlier PendingIntent for
     * that job, so the extras always match the latest call.
     */
    public PendingIntent buildContentIntent(DownloadJob item) {
        UserAction action = new UserAction(item.getAppId(), UserAction.ACTION_DOWNLOAD_APK);
        UserActionStore.saveAction(context, action);

        final Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("AppInfo", item.getAppInfo());
        intent.putExtra("AppId", item.getAppId());
        intent.putExtra("UserAction", action);
        // `FLAG_ACTIVITY_CLEAR_TOP` brings back an existing game info screen and closes screens
        // above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, item.getAppId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Two listeners are equal when they wrap equal jobs, and `hashCode` matches that rule.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof NotificationDownloadListener && task.equals(((NotificationDownloadListener) o).task);
    }

    @Override
    public int hashCode() {
        return task.hashCode();
    }
}
