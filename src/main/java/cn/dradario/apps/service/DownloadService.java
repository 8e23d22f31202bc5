/*
 * Keeps the service alive while downloads run and stops it once none is active. It listens on
 * EventManager from onCreate to onDestroy; each deletion or state-change event scans the download
 * jobs, and the service stops itself when no job is connecting or downloading.
 */
package cn.dradario.apps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.Event;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.EventListener;
import cn.dradario.apps.Logger;

import java.util.List;

public class DownloadService extends Service implements EventListener {

	private void stopIfIdle() {
		DownloadManager dlMgr = DownloadManager.getInstance(this);
		List list = dlMgr.getJobs();
		boolean idle = true;
		// A null job list counts as idle, so the service stops.
		if (list != null) {
			for (Object o : list) {
				DownloadJob job = (DownloadJob) o;
				int state = job.getState();
				if (state == DownloadJob.STATE_CONNECTING ||
						state == DownloadJob.STATE_DOWNLOADING) {
					idle = false;
					break;
				}
			}
		}
		if (idle) {
			Logger.log("所有任务均结束，停止download service------");
			stopSelf();
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case Event.APK_DELETED_TASK:
		case Event.APK_STATE_CHANGE:
			stopIfIdle();
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log("download service oncreate-------------");
		// Paired with removeListener in onDestroy; without that, the stopped service would still
		// receive events.
		EventManager.getInstance().addListener(this);
	};

	@Override
	public void onDestroy() {
		Logger.log("download service ondestroy-----------");
		EventManager.getInstance().removeListener(this);
	};

	@Override
	public void onStart(Intent intent, int startId) {
		// The extras are only logged; no download is started here.
		if (intent != null) {
			String file = intent.getStringExtra("file");
			String url = intent.getStringExtra("url");
			int mode = intent.getIntExtra("mode", 0);
			Logger.log("file -> " + file);
			Logger.log("url -> " + url);
			Logger.log("mode -> " + mode);
		}
	}
}
