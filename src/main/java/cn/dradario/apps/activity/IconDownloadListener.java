/*
 * Turns icon download state changes into messages on GameInfoActivity's handler, so the icon view
 * is updated by that handler rather than by the loader's callback.
 */
package cn.dradario.apps.activity;

import android.os.Message;
import android.util.Log;

import cn.dradario.apps.BitmapLoaderListener;
import cn.dradario.apps.BitmapLoader2;

class IconDownloadListener implements BitmapLoaderListener {

	final GameInfoActivity activity;
	private String iconUrl;

	public IconDownloadListener(GameInfoActivity activity, String iconUrl) {
		this.activity = activity;
		this.iconUrl = iconUrl;
	}

	/**
	 * Progress is ignored; only the state changes below reach the handler.
	 */
	@Override
	public void onPercentChanged(BitmapLoader2 task) {
	}

	@Override
	public void onStateChanged(BitmapLoader2 task, int state) {
		Message msg = activity.handler.obtainMessage();
		// State 4 becomes message 400, which IconLoadHandler answers with the loaded icon; state 2
		// becomes -1, which it answers with the launcher icon; other states send nothing.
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
