/*
 * Background dialog whose work is fetching version-update data through the ApiClient instance,
 * with the owning listener's settings activity as context; doInBackground returns whatever
 * getVersionUpdate returns.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.os.Handler;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.BackgroundDialog;

class CheckUpdateTask extends BackgroundDialog {
	final CheckUpdateClickListener owner;

	CheckUpdateTask(CheckUpdateClickListener listener,
			Context context, Handler handler, int messageWhat, int layoutId) {
		super(context, handler, messageWhat, layoutId);
		owner = listener;
	}

	@Override
	protected Object doInBackground() {
		return ApiClient.getInstance(owner.activity).getVersionUpdate();
	}
}
