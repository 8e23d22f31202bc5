/*
 * Turns NewSettingActivity's messages into feedback on the main thread: a version result with flag
 * 1 opens the update dialog through UpdateDialogController, and any other result shows an
 * already-latest toast. A cache-cleared message shows a done toast.
 */
package cn.dradario.apps.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dradario.apps.Logger;
import cn.dradario.apps.UpdateDialogController;
import cn.dradario.apps.VersionUpdate;

class SettingHandler extends Handler {
    
    final NewSettingActivity activity;

    @Override
    public void handleMessage(Message msg) {
        VersionUpdate version = null;
        switch(msg.what) {
        // 版本检查结果
        case NewSettingActivity.MSG_CHECK_UPDATE_RESULT:
            version = (VersionUpdate)msg.obj;
            Logger.log("version update -> " + version);
            // A null result also counts as up to date, so failed checks show the same toast.
            if (version != null && version.flag == 1) {
                new UpdateDialogController(activity, version).showUpdateDialog();
            }else {
                Toast.makeText(activity, "亲,您的当前版本已经是最新版本了。", Toast.LENGTH_SHORT).show();
            }
            break;
            
        // 缓存清理完成
        case NewSettingActivity.MSG_CACHE_CLEARED:
            // 1000 is passed directly as the toast duration.
            Toast.makeText(activity, "缓存删除完成！", 1000).show();
            break;
        default:
            break;
        }
    }
    
    SettingHandler(NewSettingActivity activity) {
    	 this.activity = activity;
     }
}
