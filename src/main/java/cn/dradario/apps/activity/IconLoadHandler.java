/*
 * Shows the game's icon once a download message arrives, fading it in from translucent white.
 * Message 400 takes the icon from GameInfoActivity.loadIcon and falls back to the launcher icon
 * when that returns null; message -1 uses the launcher icon directly.
 */
package cn.dradario.apps.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.dradario.apps.Logger;
import cn.dradario.apps.R;

class IconLoadHandler extends Handler {

	final GameInfoActivity activity;

	IconLoadHandler(GameInfoActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Drawable defaultDrawable = null;
		switch (msg.what) {
		case 400:
			defaultDrawable = activity.loadIcon(activity.appInfo.id,
					activity.appInfo.iconUrl);
			if (defaultDrawable == null) {
				defaultDrawable = activity.getResources().getDrawable(
						R.drawable.ic_launcher);
				Log.v("BitmapLoader",
						"Gameinfo===GetIconSuccess-----------------icon==null--------");
				activity.iconView.setImageDrawable(defaultDrawable);
			}
			break;
		case -1:
			Logger.log("Gameinfo===GetInconfail-----------------------");
			defaultDrawable = activity.getResources().getDrawable(
					R.drawable.ic_launcher);
			break;
		}
		// Both cases end in this fade: layer 0 is the translucent white, layer 1 the chosen icon,
		// and startTransition(200) crossfades from the first to the second over 200 ms.
		ColorDrawable colorDrawable = new ColorDrawable(activity
				.getResources().getColor(R.color.translucent_white));
		Drawable drawables[] = new Drawable[] { colorDrawable, defaultDrawable };
		TransitionDrawable td = new TransitionDrawable(drawables);
		td.startTransition(200);
		activity.iconView.setImageDrawable(td);
	}
}
