package cn.dradario.apps.activity;

import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.BackgroundDialog;

/**
 * Clears the cache through the settings activity reached via the owning click holder.
 */
class ClearCacheTask extends BackgroundDialog {
	final ClearCacheConfirmListener owner;

	ClearCacheTask(ClearCacheConfirmListener settingclickholder, Context context,
			Handler handler, int i, int j) {
		super(context, handler, i, j);
		owner = settingclickholder;
	}

	@Override
	protected Object doInBackground() {
		// Returns null because clearing produces no result value.
		owner.clickListener.activity.clearCache();
		return null;
	}
}
