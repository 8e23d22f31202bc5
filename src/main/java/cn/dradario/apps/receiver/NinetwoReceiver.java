/*
 * Reacts to system broadcasts. A broadcast with no action is an alarm and starts AlarmService
 * under a wake lock; a package install is matched to a finished download job, recorded and looked
 * up on the server; a package removal deletes the matching record; the update-notification delete
 * action clears that notification; and a connectivity change re-uploads kept user actions. Install
 * and removal both report the package name to the static observer list.
 */
package cn.dradario.apps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import cn.dradario.apps.AppConstants;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.GameDao;
import cn.dradario.apps.GameUpdateNotifier;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.Preferences;
import cn.dradario.apps.StringValueListener;
import cn.dradario.apps.TaskManager;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.UserActionStore;
import cn.dradario.apps.service.AlarmService;

import java.util.ArrayList;
import java.util.List;

public class NinetwoReceiver extends BroadcastReceiver {

	/**
	 * Static, so observers registered by any component are shared by every receiver instance the
	 * system creates; each entry is cast to StringValueListener when notified.
	 */
	private static List observers = new ArrayList();

	public static void deregisterInstalledObserver(
			StringValueListener listener) {
		observers.remove(listener);
		Logger.log("deregisterInstalledObserver current size -> "
				+ observers.size());
	}

	/**
	 * Returns the label only when it is a non-empty String; a label of another CharSequence type,
	 * an empty label or an unknown package gives null.
	 */
	public static String getAppNameByPackage(Context context, String pkgName) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					pkgName, PackageManager.GET_META_DATA);
			CharSequence cs = context.getPackageManager().getApplicationLabel(ai);
			Logger.log("应用名 " + cs);
			if (cs != null && (cs instanceof String) && cs.length() > 0) {
				return cs.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void registerInstalledObserver(StringValueListener listener) {
		observers.add(listener);
		Logger.log("registerInstalledObserver current size -> "
				+ observers.size());
	}

	/**
	 * Created once per receiver instance and not reference-counted, so one release frees it
	 * however many times it was acquired.
	 */
	private PowerManager.WakeLock wakeLock;

	private void requestInstallInfo(Context context, int appId) {
		Logger.log("请求安装包信息－－－－－");
		// AppInstallTask's ApiClient call runs through TaskManager instead of inside onReceive.
		TaskManager.getInstance().execute(
				new AppInstallTask(this, context, appId));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Logger.log("action -> " + action);

		if (action == null) { // an alarm is delivered.
			// While AlarmService still holds an earlier alarm's lock, this alarm is skipped and
			// the running service carries on.
			if (!AlarmService.isWakeLockHeld()) {
				try {
					if (wakeLock == null) {
						PowerManager pm = (PowerManager) context
								.getSystemService(Context.POWER_SERVICE);
						wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
								"ninetwo");
						wakeLock.setReferenceCounted(false);
					}
					wakeLock.acquire();
					// Ownership of the lock passes to AlarmService, which releases it in
					// onDestroy.
					AlarmService.startWithWakeLock(context, wakeLock);
				} catch (Exception e) {
					// If starting the service throws, the lock is never stored by AlarmService, so
					// it is released here instead.
					if (wakeLock != null)
						wakeLock.release();
					Logger.log("exception: solve alarm wakeup -> "
							+ e.getClass().getName());
				}
			}
			return;
		}

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String intentDataUri = intent.getData().toString();
			// The data URI has the form package:name, so cutting the 8-character prefix turns
			// package:com.example.game into com.example.game.
			String installedPackage = intentDataUri.substring(
					"package:".length(), intentDataUri.length());
			Logger.log("安装包->|" + installedPackage + "|");
			DownloadManager dlMgr = NinetwoApplication.getDownloadManagerInstance();
			List list = dlMgr.getJobs();
			DownloadJob targetJob = null;
			// A job is taken only if its trimmed description equals the package and it is in
			// STATE_FINISHED; the first such job wins.
			for (Object o : list) {
				DownloadJob job = (DownloadJob) o;
				String description = job.getDescription();
				if (description == null)
					continue;
				description = description.trim();
				if (description.equals(installedPackage)) {
					if (job.getState() == DownloadJob.STATE_FINISHED) {
						targetJob = job;
						break;
					}
				}
			}
			// Installs with no matching finished download are ignored.
			if (targetJob == null) {
				return;
			}
	         /* Save user action */
            UserAction installAction = new UserAction(
                    targetJob.getAppId(), 
                    UserAction.ACTION_INSTALLED);
            UserActionStore.uploadAction(installAction, context);
            
			// This first record holds only what is known locally; AppInstallTask later saves the
			// server's full details for the same app id.
			AppInfo appInfo = new AppInfo();
			appInfo.apkUrl = targetJob.getUrl();
			appInfo.id = targetJob.getAppId();
			// Read from the installed package itself, not from the download job.
			appInfo.versionCode = AppUtils.getVersionCode(context,
					installedPackage);
			appInfo.packageName = targetJob.getDescription();
			appInfo.name = getAppNameByPackage(context, installedPackage);

			GameDao gameDao = GameDao.getInstance();
			gameDao.save(appInfo);
			// Observers are told only after the basic record has been saved.
			for (Object observer : observers) {
				StringValueListener listener = (StringValueListener) observer;
				listener.onValueSet(installedPackage);
			}

			requestInstallInfo(context, targetJob.getAppId());

			// Removed last, after the job's app id, URL and description have all been read.
			dlMgr.removeJob(targetJob);

		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			String intentDataUri = intent.getData().toString();
			String removedPackage = intentDataUri.substring("package:"
					.length());
			Logger.log("removed package -> " + removedPackage);
			Logger.log("observer size -> " + observers.size());

			GameDao gameDao = GameDao.getInstance();
			AppInfo[] gameInfos = gameDao.findAll();
			if (gameInfos != null) {
				// Only the first record with this package is deleted and reported, because the
				// loop breaks after it.
				for (AppInfo gameInfo : gameInfos) {
					if (gameInfo.packageName != null
							&& gameInfo.packageName.equals(removedPackage)) {
						gameDao.deleteByPackageName(gameInfo.packageName);
						for (Object observer : observers) {
							StringValueListener listener = (StringValueListener) observer;
							listener.onValueCleared(removedPackage);
						}
						break;
					}
				}
			}
		} else if (GameUpdateNotifier.ACTION_DELETE_GAME_UPDATE_NOTIFY.equals(action)) {
			GameUpdateNotifier.getInstance(context).clearNotification();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Actions kept after a failed upload are sent again; a new failure keeps them again.
			UserAction[] kept = UserActionStore.loadActions(context);
			if (kept != null) {
				// The stored copy is cleared before uploading, so these actions are not uploaded
				// again from the old copy.
				Preferences.getInstance(context).remove(AppConstants.actionKey);
				UserActionStore.uploadActions(kept, context);
			}
		}
	}
}
