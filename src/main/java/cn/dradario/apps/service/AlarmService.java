/*
 * Runs the push and game-update notifiers when an alarm fires, holding a wake lock handed over by
 * NinetwoReceiver until the service is destroyed. onCreate gives both notifiers to a TaskGroup
 * wired to AlarmHandler, which stops the service on TaskGroup.TYPE_CODE. onDestroy releases and
 * clears the static lock, so the receiver will start the service again on the next alarm.
 */
package cn.dradario.apps.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import cn.dradario.apps.GameUpdateNotifier;
import cn.dradario.apps.Logger;
import cn.dradario.apps.PushNotifier;
import cn.dradario.apps.TaskGroup;

public class AlarmService extends Service {

	private long startTime;

	private Handler handler;
	/**
	 * Static, so the receiver can tell whether an earlier alarm's lock is still held. It is set
	 * once startService has taken the intent and cleared in onDestroy.
	 */
	private static PowerManager.WakeLock wakeLock;

	public static boolean isWakeLockHeld() {
		return wakeLock != null;
	}

	public static void startWithWakeLock(Context context, 
			PowerManager.WakeLock wakeLock) {
		Intent i = new Intent();
		i.setClass(context, AlarmService.class);
		context.startService(i);
		// Stored only after startService returns, so if that call throws, the lock stays with the
		// receiver, which releases it.
		AlarmService.wakeLock = wakeLock;
	}

	public AlarmService() {
		handler = new AlarmHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log("AlarmService onCreate");
		startTime = System.currentTimeMillis();
		TaskGroup group = new TaskGroup(handler);
		group.addTasks(PushNotifier.getInstance(this), GameUpdateNotifier.getInstance(this)).onComplete();
	}

	@Override
	public void onDestroy() {
		// Integer division logs whole seconds, so a life of 2500 ms prints as 2.
		long lifeTime = System.currentTimeMillis() - startTime;
		Logger.log("AlarmService onDestroy life time -> " + (lifeTime / 1000)
				+ " seconds");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
