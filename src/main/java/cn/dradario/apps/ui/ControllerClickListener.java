/*
 * Cancels the DownloadJob given at construction on every click, whatever state the bar is in.
 */
package cn.dradario.apps.ui;

import android.view.View;

import cn.dradario.apps.DownloadJob;

class ControllerClickListener implements View.OnClickListener {
	final DownloadBar downloadBar;
	final DownloadJob controller;

	ControllerClickListener(DownloadBar downloadBar, DownloadJob controller) {
		this.downloadBar = downloadBar;
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		this.controller.cancel();
	}
}
