/*
 * Keeps RegisterActivity's agree box and show-password box in opposite states: checking agree
 * unchecks show-password, and unchecking agree checks it.
 */
package cn.dradario.apps.activity;

import android.widget.CompoundButton;

class RegisterAgreeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RegisterActivity registerActivity;

	RegisterAgreeCheckListener(RegisterActivity activity) {
		registerActivity = activity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Reads the box's state directly instead of flag; the two hold the same value here.
		if (registerActivity.agreeCheckBox.isChecked()) {
			registerActivity.showPasswordCheckBox.setChecked(false);
		} else {
			registerActivity.showPasswordCheckBox.setChecked(true);
		}
	}
}
