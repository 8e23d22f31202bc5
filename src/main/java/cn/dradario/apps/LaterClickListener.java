/*
 * A tap on the update dialog's later button goes through the same path as cancelling, which ends
 * the activity when the update is forced.
 */
package cn.dradario.apps;

import android.view.View;

class LaterClickListener implements View.OnClickListener {
	
	final UpdateDialogController controller;
	
	LaterClickListener(UpdateDialogController dialog) {
		this.controller = dialog;
	}

	@Override
	public void onClick(View v) {
		controller.onCancel(controller.dialog);
	}
	
}
