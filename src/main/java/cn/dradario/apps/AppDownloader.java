/*
 * Starts app package downloads. When the device is on Wi-Fi, `checkMobileDataThen` runs the
 * caller's `sender` at once. Otherwise it first asks the user in a confirm dialog. `startDownload`
 * builds a `DownloadJob` from the `AppInfo`, attaches any observers and starts it.
 */
package cn.dradario.apps;

import android.content.Context;

import java.io.File;

public class AppDownloader {

    public static void downloadIfAllowed(Context context, AppInfo appInfo, Runnable sender) {
        // A null `appInfo` does nothing at all: no dialog is shown and `sender` is never run.
        if (appInfo != null) {
            checkMobileDataThen(context, sender);
        }
    }

    public static void startDownload(Context context, AppInfo appInfo, DownloadObserver... observers) {
        // `appInfo` must be non-null here; the cache file is derived from the app and its APK URL.
        File cache = FileCache.getApkFile(appInfo, appInfo.apkUrl);
        // create a new task
        DownloadJob task = new DownloadJob(appInfo.apkUrl, cache, 1);

        if (observers != null && observers.length > 0) {
            for (DownloadObserver observer : observers)
                task.addListener(observer);
        }

        task.setAppId(appInfo.id);// game id
        task.setStorage(DownloadJob.STORAGE_SD_CARD);
        task.setName(appInfo.name);// game name
        task.setAppInfo(appInfo);// download with game information
        // The job's title is set to the icon URL and its description to the package name, so code
        // that reads these back gets those values.
        task.setTitle(appInfo.iconUrl);
        task.setDescription(appInfo.packageName);// package name

        task.start();
    }

    public static void checkMobileDataThen(Context context, final Runnable sender) {
        if (NetworkUtils2.isWifi(context)) {
            sender.run();
        } else {
            // Without Wi-Fi, `sender` runs only when the positive button is pressed; the negative
            // button just cancels the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage("为了节省您的数据流量，建议在wifi环境下下载！");
            dialog.setPositiveButton("继续下载", new RunnableClickListener(sender));
            dialog.setNegativeButton("取消下载", new CancelClickListener(dialog));
            dialog.show();
        }
    }
}
