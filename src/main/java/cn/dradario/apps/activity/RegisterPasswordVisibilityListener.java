/*
 * Switches the registration password field between plain text and masked input whenever a checkbox
 * changes state.
 */
package cn.dradario.apps.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener
		implements
			CompoundButton.OnCheckedChangeListener
{
	final RegisterActivity registerActivity;

	RegisterPasswordVisibilityListener(RegisterActivity activity)
	{
		registerActivity = activity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// Reads autoLoginCheckBox's current state, and the callback's arguments are unused.
		// Checked shows the text through HideReturnsTransformationMethod; unchecked masks it with
		// PasswordTransformationMethod.
		if (registerActivity.autoLoginCheckBox.isChecked())
		{
			registerActivity.passwordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}
		else
		{
			registerActivity.passwordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
	}
}
