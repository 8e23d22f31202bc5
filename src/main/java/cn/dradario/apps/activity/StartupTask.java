/*
 * Background startup job for MainActivity: unless the app was just updated, it fetches version
 * info from ApiClient and, when flag is 1, sends MSG_UPDATE_CHECK and then MSG_UPDATE_AVAILABLE
 * with the update to the activity's handler. Then it notifies PushNotifier.
 */
package cn.dradario.apps.activity;

import android.os.Message;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.PushNotifier;
import cn.dradario.apps.VersionUpdate;

class StartupTask implements Runnable {
    
    final MainActivity activity;

    @Override
    public void run() {
        ApiClient apiClient = ApiClient.getInstance(this.activity);

        
        // Just after an update, isNewVersion is true and the server check is skipped.
        if (!this.activity.isNewVersion) {
            VersionUpdate versionUpdate = apiClient.getVersionUpdate();
            if (versionUpdate != null) {
                if (versionUpdate.flag == 1) {
                    this.activity.handler.obtainMessage(MainActivity.MSG_UPDATE_CHECK).sendToTarget();
                    Message message = this.activity.handler.obtainMessage(MainActivity.MSG_UPDATE_AVAILABLE);
                    message.obj = versionUpdate;
                    message.sendToTarget();
                }
            }
        }

        
        // Reads the static MainActivity.instance rather than the activity field.
        PushNotifier.getInstance(MainActivity.instance).onComplete();
    }
    
    StartupTask(MainActivity activity) {
        this.activity = activity;
    }
}
