package cn.dradario.apps.activity;

import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.BackgroundDialog;

class GameinfoWebTask extends BackgroundDialog {
	final GameinfoWebActivity activity;

	GameinfoWebTask(GameinfoWebActivity activity, Context context, Handler handler, int what)
	{
		super(context, handler, what);
		this.activity = activity;
	}

	/**
	 * Keeps the owning activity; the background step always returns null.
	 */
	@Override
	protected Object doInBackground()
	{
		return null;
	}
}
