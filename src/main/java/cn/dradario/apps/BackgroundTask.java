/*
 * Runs a BackgroundDialog's work and marks it finished; unless it is stopped, posts the result to
 * its handler under messageWhat and cancels the dialog if it is showing.
 */
package cn.dradario.apps;

import android.os.Message;

class BackgroundTask implements Runnable {

	final BackgroundDialog dialog;

	BackgroundTask(BackgroundDialog backgroundDialog) {
		dialog = backgroundDialog;
	}

	@Override
	public void run() {
		Object result = dialog.doInBackground();
		this.dialog.finished = true;
		if (this.dialog.stopped)
			return;

		Message msg = this.dialog.handler.obtainMessage(this.dialog.messageWhat);
		msg.obj = result;
		msg.sendToTarget();
		if (this.dialog.isShowing()) {
			this.dialog.cancel();
		}
	}
}
