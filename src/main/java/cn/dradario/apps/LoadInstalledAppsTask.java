/*
 * Scans with AppUtils.scanApkPackages, stores the result in the fragment, then posts message 0;
 * storing first lets InstalledUpdateHandler read the new list.
 */
package cn.dradario.apps;

import android.os.Message;

class LoadInstalledAppsTask implements Runnable {


    final InstalledAppUpdateFragment fragment;

    LoadInstalledAppsTask(InstalledAppUpdateFragment installedAppUpdateFragment) {
        fragment = installedAppUpdateFragment;
    }

    @Override
    public void run() {
        fragment.installedApps = AppUtils.scanApkPackages(fragment.context);
        Message message = new Message();
        message.what = 0;
        fragment.handler.sendMessage(message);

    }

}
