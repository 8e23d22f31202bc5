/*
 * Starts the APK download when the update dialog's upgrade button is tapped; ConfirmDialog then
 * dismisses the dialog.
 */
package cn.dradario.apps;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	
	final UpdateDialogController controller;
	
	UpdateClickListener(UpdateDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.downloadApk();
	}
	
}
