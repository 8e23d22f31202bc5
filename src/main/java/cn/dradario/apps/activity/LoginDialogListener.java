/*
 * Dialog button listener that opens LoginActivity from the given activity whichever button it is
 * attached to, ignoring which.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogListener implements android.content.DialogInterface.OnClickListener {

	final Activity activity;

	LoginDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
