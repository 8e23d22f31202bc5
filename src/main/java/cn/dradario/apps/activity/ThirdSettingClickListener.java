/*
 * Opens NewSettingActivity from ThirdActivity on any click; the clicked view is not inspected.
 */
package cn.dradario.apps.activity;

import android.content.Intent;
import android.view.View;

class ThirdSettingClickListener implements View.OnClickListener {
	final ThirdActivity thirdActivity;

	ThirdSettingClickListener(ThirdActivity activity) {
		thirdActivity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(thirdActivity, NewSettingActivity.class);
		thirdActivity.startActivity(intent);
	}
}
