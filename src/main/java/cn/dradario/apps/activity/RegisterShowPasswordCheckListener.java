/*
 * Mirror of RegisterAgreeCheckListener for the show-password box: it sets the agree box to the
 * opposite state.
 */
package cn.dradario.apps.activity;

import android.widget.CompoundButton;

class RegisterShowPasswordCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final RegisterActivity registerActivity;

	RegisterShowPasswordCheckListener(RegisterActivity activity) {
		registerActivity = activity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// setChecked notifies only on a real change, so the two listeners stop after one round
		// instead of looping.
		if (registerActivity.showPasswordCheckBox.isChecked()) {
			registerActivity.agreeCheckBox.setChecked(false);
		} else {
			registerActivity.agreeCheckBox.setChecked(true);
		}
	}
}
