/*
 * Fills the fragment's installedPackages through getInstalledPackages, then posts message 0;
 * storing first lets InstalledPackageHandler read the new list.
 */
package cn.dradario.apps;

import android.os.Message;

class LoadInstalledPackagesTask implements Runnable {
    
    
    final InstalledPackageFragment fragment;
    
    LoadInstalledPackagesTask(InstalledPackageFragment installedPackageFragment) {
        fragment = installedPackageFragment;
    }

    @Override
    public void run() {
        fragment.installedPackages = fragment.getInstalledPackages(fragment.context);
        Message message = new Message();
        message.what = 0;
        fragment.handler.sendMessage(message);
        
    }

}
