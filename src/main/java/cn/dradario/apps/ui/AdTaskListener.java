/*
 * Waits for a DownloadJob to report STATE_FINISHED, then starts an AdImageTask with the job's file
 * and URL, the AdItem and the ImageView; progress and every other state are ignored.
 */
package cn.dradario.apps.ui;

import android.widget.ImageView;

import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadObserver;

class AdTaskListener implements DownloadObserver {

	final AdItem item;
	ImageView imageView;
	
	AdTaskListener(AdItem item, ImageView imageView) {
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onProgress(DownloadJob job) {
	}

	@Override
	public void onStateChanged(DownloadJob job, int state) {
		switch (state) {
		case DownloadJob.STATE_FINISHED:
			new AdImageTask(item, imageView, job.getFile(), job.getUrl()).execute();
			break;
		}
	}

}
