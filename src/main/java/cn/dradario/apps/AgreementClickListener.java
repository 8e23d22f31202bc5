/*
 * When clicked, opens the agreement dialog through GuideDialog.showAgreement, using the guide
 * dialog's context.
 */
package cn.dradario.apps;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {

	final GuideDialog guide;

	AgreementClickListener(GuideDialog guideDialog) {
		guide = guideDialog;
	}

	@Override
	public void onClick(View v) {
		Logger.log("显示协议");
		GuideDialog.showAgreement(guide.context);
	}
}
