package cn.dradario.apps.activity;

import android.view.View;

import cn.dradario.apps.GuideDialog;

class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity registerActivity;

	RegisterClickListener(RegisterActivity activity) {
		registerActivity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;

		case 2131296527:
			registerActivity.register();
			return;

		case 2131296528:
			GuideDialog.showAgreement(registerActivity);
			return;

		case 2131296509:
			modifyIconActivity.start(registerActivity, 1, false);
			break;
		}
	}
}
