/*
 * Routes clicks on the registration screen by view id. The register button submits the form, and
 * the login link shows the agreement dialog. The avatar image starts modifyIconActivity with
 * REQUEST_PICK_IMAGE, and any other id is ignored.
 */
package cn.dradario.apps.activity;

import android.view.View;

import cn.dradario.apps.GuideDialog;
import cn.dradario.apps.R;

class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity registerActivity;

	RegisterClickListener(RegisterActivity activity) {
		registerActivity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;

		case R.id.btn_register:
			registerActivity.register();
			return;

		case R.id.link_register_login:
			GuideDialog.showAgreement(registerActivity);
			return;

		case R.id.img_register_avatar:
			modifyIconActivity.start(registerActivity, RegisterActivity.REQUEST_PICK_IMAGE, false);
			break;
		}
	}
}
