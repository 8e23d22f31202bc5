/*
 * Click handler that opens the system wireless and network settings screen through the given
 * Context.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 无网络提示框的确定键：打开无线和网络设置。
 */
class NetworkSettingsClickListener implements View.OnClickListener {

	final Context context;

	NetworkSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The intent has no FLAG_ACTIVITY_NEW_TASK, so the Context must be an Activity.
		context.startActivity(intent);
	}
}
