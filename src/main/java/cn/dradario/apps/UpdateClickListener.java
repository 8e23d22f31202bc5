package cn.dradario.apps;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	
	final UpdateDialogController controller;
	
	UpdateClickListener(UpdateDialogController dialog) {
		this.controller = dialog;
	}

	@Override
	public void onClick(View v) {
		controller.downloadApk();
	}
	
}
