/*
 * A BackgroundDialog subclass that keeps the given Activity; its background step does no work and
 * returns null as its result.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.BackgroundDialog;

class GameinfoWebTask extends BackgroundDialog {
	final Activity activity;

	GameinfoWebTask(Activity activity, Context context, Handler handler, int what)
	{
		super(context, handler, what);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground()
	{
		return null;
	}
}
