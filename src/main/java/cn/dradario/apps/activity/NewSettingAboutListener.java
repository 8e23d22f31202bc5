/*
 * Opens NewAboutActivity from the settings screen whenever the attached view is clicked, whichever
 * view that is.
 */
package cn.dradario.apps.activity;

import android.content.Intent;
import android.view.View;

class NewSettingAboutListener implements View.OnClickListener {
	final NewSettingActivity settingActivity;

	NewSettingAboutListener(NewSettingActivity activity) {
		settingActivity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(settingActivity, NewAboutActivity.class);
		settingActivity.startActivity(intent);
	}
}
