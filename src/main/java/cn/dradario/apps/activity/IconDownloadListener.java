package cn.dradario.apps.activity;

import android.os.Message;
import android.util.Log;

import cn.dradario.apps.DownloadListener2;
import cn.dradario.apps.DownloadTask;

/**
 * Turns icon download states into handler messages: state 4 becomes 400 and state 2 becomes -1.
 * Other states and percent updates send nothing.
 */
class IconDownloadListener implements DownloadListener2 {

	final GameInfoActivity activity;
	private String iconUrl;

	public IconDownloadListener(GameInfoActivity activity, String iconUrl) {
		this.activity = activity;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onPercentChanged(DownloadTask task) {
	}

	@Override
	public void onStateChanged(DownloadTask task, int state) {
		Message msg = activity.handler.obtainMessage();
		switch (state) {
		case 4:
			msg.what = 400;
			activity.handler.sendMessage(msg);
			Log.v("BitmapLoader", "downloadIcon-------------success");
			break;
		case 2:
			msg.what = -1;
			activity.handler.sendMessage(msg);
			break;
		}
	}
}
