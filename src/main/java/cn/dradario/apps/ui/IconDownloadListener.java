/*
 * Forwards a BitmapLoader2's finished state to one view; progress callbacks are ignored.
 */
package cn.dradario.apps.ui;

import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.BitmapLoaderListener;

/**
 * Shows a RecommandImageView's icon once its download has finished (state 4). The view is
 * changed on its own thread.
 */
class IconDownloadListener implements BitmapLoaderListener, Runnable {

	final RecommandImageView view;

	IconDownloadListener(RecommandImageView view) {
		this.view = view;
	}

	@Override
	public void onPercentChanged(BitmapLoader2 task) {
	}

	@Override
	public void onStateChanged(BitmapLoader2 task, int state) {
		if (state == 4) {
			// post queues run() on the view's message queue, whatever thread reports the state;
			// other states are ignored.
			view.post(this);
		}
	}

	@Override
	public void run() {
		view.applyDefaultContent();
	}
}
