/*
 * Closes the owning RegisterActivity on any click; the clicked view is not inspected.
 */
package cn.dradario.apps.activity;

import android.view.View;

class RegisterFinishListener implements View.OnClickListener {
	final RegisterActivity registerActivity;

	RegisterFinishListener(RegisterActivity activity) {
		registerActivity = activity;
	}

	public void onClick(View view) {
		registerActivity.finish();
	}
}
