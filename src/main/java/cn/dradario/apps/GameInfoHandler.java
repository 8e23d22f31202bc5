/*
 * Handles a game-detail result for a GameInfoDialog, but only while the dialog is still showing,
 * so a result that arrives after it closed is dropped. A null result shows a failure toast.
 * Otherwise the info, activity key and UserAction go to a new GameInfoActivity.
 */
package cn.dradario.apps;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dradario.apps.activity.GameInfoActivity;

class GameInfoHandler extends Handler {
	
	final GameInfoDialog dialog;
	
	GameInfoHandler(GameInfoDialog dialog) {
		super();
		this.dialog = dialog;
	}

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            if (dialog.isShowing()) {
                Toast.makeText(dialog.context, "获取游戏信息失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (dialog.isShowing()) {
                // A current GameInfoActivity is finished first, so the new detail screen replaces
                // it instead of stacking on top.
                if (dialog.context instanceof GameInfoActivity) {
                    ((GameInfoActivity) dialog.context).finish();
                }
                AppInfo info = (AppInfo) msg.obj;
                Logger.log(info.recommand);
                Intent intent = new Intent(dialog.context, GameInfoActivity.class);

                intent.putExtra("AppInfo", info);
                intent.putExtra("activity_key", dialog.activityKey);
                intent.putExtra("UserAction", dialog.userAction);
                dialog.context.startActivity(intent);
            }
        }

        // This runs on both paths, so the dialog closes once a result is handled.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
