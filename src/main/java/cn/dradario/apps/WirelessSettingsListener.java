/*
 * Settings button handler for the network dialog.
 */
package cn.dradario.apps;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

 class WirelessSettingsListener implements View.OnClickListener {
	 final ShowDialogTask task;
	 WirelessSettingsListener(ShowDialogTask task){
		 this.task=task;
	 }
		@Override
		public void onClick(View v) {
			// Dismisses rather than cancels, then opens the system wireless settings from the
			// dialog's activity.
			NetworkUtils2.dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
			task.activity.startActivity(intent);
		}
		
	}
