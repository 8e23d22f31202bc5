/*
 * Toggles the bar's download task by the static DownloadBar.buttonState: a paused task restarts, a
 * downloading one pauses, and other states or a null task do nothing.
 */
package cn.dradario.apps.ui;

import android.view.View;

class StateClickListener implements View.OnClickListener {
	final DownloadBar bar;

	StateClickListener(DownloadBar bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		switch (DownloadBar.buttonState) {
		case DownloadBar.STATE_PAUSED:
			if (this.bar.task != null) {
				this.bar.task.restart();
			}
			break;
		case DownloadBar.STATE_DOWNLOADING:
			if (this.bar.task != null) {
				this.bar.task.pause();
			}
			break;
		}
	}
}
