/*
 * Switches the login password field between plain and masked text when the show-password box
 * changes.
 */
package cn.dradario.apps.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 实现隐藏和显示密码，配合是否显示密码的单选按钮的选中监听
 */
class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity loginActivity;

	PasswordToggleListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 单选按钮被选中，密码值可见
		if(loginActivity.showPasswordCheckBox.isChecked()) {
			// The state is read from loginActivity.showPasswordCheckBox rather than from the
			// isChecked argument, so this listener must be attached to that same box.
			loginActivity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			// 单选框未被选中，密码隐藏
			loginActivity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
