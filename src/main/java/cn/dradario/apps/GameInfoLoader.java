/*
 * Fetches one game's AppInfo by the dialog's game id and sends it as msg.obj to the dialog's
 * handler, even when it is null. GameInfoHandler treats a null result as a failure.
 */
package cn.dradario.apps;

import android.os.Message;

class GameInfoLoader implements Runnable {
	
	final GameInfoDialog dialog;
	
	GameInfoLoader(GameInfoDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public void run() {
        Logger.log("请求单个游戏 -> " + dialog.gameId);
        AppInfo info = ApiClient.getInstance(dialog.context).getAppDetail(dialog.gameId);
        Logger.log("id -> " + info);
        Message msg = dialog.handler.obtainMessage();
        msg.obj = info;
        msg.sendToTarget();
    }
}
