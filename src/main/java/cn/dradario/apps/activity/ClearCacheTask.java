/*
 * Background dialog whose work is calling clearCache on the settings activity, reached through the
 * confirm listener's clickListener; doInBackground returns null, so no result value is carried.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.BackgroundDialog;

class ClearCacheTask extends BackgroundDialog {
	final ClearCacheConfirmListener owner;

	ClearCacheTask(ClearCacheConfirmListener listener, Context context,
			Handler handler, int messageWhat, int layoutId) {
		super(context, handler, messageWhat, layoutId);
		owner = listener;
	}

	@Override
	protected Object doInBackground() {
		owner.clickListener.activity.clearCache();
		return null;
	}
}
