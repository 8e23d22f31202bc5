/*
 * Runnable that shows the shared network dialog for an activity. Unless one is already showing, it
 * builds a new dialog with settings, cancel and finish-on-cancel listeners.
 */
package cn.dradario.apps;

import android.app.Activity;

final class ShowDialogTask implements Runnable {
	final Activity activity;

	ShowDialogTask(Activity a) {
		activity = a;
	}


	@Override
	public void run() {  
		String message = activity.getString(R.string.setting_network_str);
		// A showing dialog is reused, so a second post just calls show again.
		if(NetworkUtils2.dialog==null || !NetworkUtils2.dialog.isShowing()){
			NetworkUtils2.dialog = new ConfirmDialog(activity,message);
			NetworkUtils2.dialog.setPositiveListener(new WirelessSettingsListener(this));
			NetworkUtils2.dialog.setNegativeListener(new CancelDialogListener(this));
			NetworkUtils2.dialog.setOnCancelListener(new FinishOnCancelListener(this));
		}
		NetworkUtils2.dialog.show();

	} 
}
