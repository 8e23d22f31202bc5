/*
 * Keeps one notification that lists installed games with newer versions. When onComplete runs, it
 * records the request time, asks ApiClient for candidates, keeps those whose offered versionCode
 * beats the installed one, and shows or cancels the notification under
 * NOTIFICATION_ID_GAME_UPDATE. It is registered with NinetwoReceiver as an installed observer, so
 * package names arrive in onValueSet; each one is dropped from the stored list, and the
 * notification is rebuilt or cancelled. The notified flag gates that handling: it is set when a
 * notification is posted and cleared when there is nothing to show or when clearNotification runs.
 */
package cn.dradario.apps;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.dradario.apps.activity.GameUpdateNotifyActivity;
import cn.dradario.apps.receiver.NinetwoReceiver;

import java.util.ArrayList;

public class GameUpdateNotifier extends PackageHelperBase implements CompletionCallback, StringValueListener {
	
	public static final int NOTIFICATION_ID_GAME_UPDATE = 88877;
	private static GameUpdateNotifier instance;
	private boolean notified = false;
	private ArrayList<AppInfo> upgradableGames;
	private static final long ONE_HOUR_MILLIS = 60*60*1000;
	public static final String ACTION_DELETE_GAME_UPDATE_NOTIFY = "cn.dradario.apps.action.delete.gameupdate.notify";
	
	private GameUpdateNotifier(Context context){
		super(context);
		NinetwoReceiver.registerInstalledObserver(this);
	}
	
	public static synchronized GameUpdateNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new GameUpdateNotifier(context);
		}
		return instance;
	}
	
	/**
	 * When the list is null or empty, this cancels the current notification and returns null, and
	 * showNotification then cancels as well.
	 */
	public Notification buildNotification(ArrayList<AppInfo> upgradableList) {
		Notification notification = null;
		if (upgradableList == null || upgradableList.size() == 0) {
			notificationManager.cancel(NOTIFICATION_ID_GAME_UPDATE);
			return notification;
		}
		String title = this.context.getString(R.string.app_updating);
		int size = upgradableList.size();
		StringBuilder builder = new StringBuilder();
		// At most two names are shown: [A, B, C] gives "A B 等3", and [A] gives "A 1".
		for (int i=0; i < 2 && i < size; i++) {
			builder.append(upgradableList.get(i).name).append(" ");
		}
		if (size > 2) {
			builder.append("等");
		}
		builder.append(size);
		String content = String.format(this.context.getString(R.string.game_update_tip), builder.toString());
		notification = new Notification(R.drawable.notifybar_icon, title,
				System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setClass(context, GameUpdateNotifyActivity.class);
		intent.putExtra("key:extra_appinfo", upgradableList);
		// Request code 0 with FLAG_UPDATE_CURRENT means each rebuild replaces the extras of the
		// same pending intent, so a tap opens the latest list.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent delIntent = new Intent(ACTION_DELETE_GAME_UPDATE_NOTIFY);
		// Fires the ACTION_DELETE_GAME_UPDATE_NOTIFY broadcast when the user clears the
		// notification.
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, content,
				pendingIntent);
		return notification;
	}
	
	private void showNotification(Notification notification) {
		if (notification == null) {
			notificationManager.cancel(NOTIFICATION_ID_GAME_UPDATE);
		} else {
			notified = true;
			notificationManager.notify(NOTIFICATION_ID_GAME_UPDATE, notification);
		}
		
	}

	@Override
	public void onComplete() {
		Logger.log("AlarmAction:  游戏升级请求--------------");
		SharedPreferences prefs = context.getSharedPreferences("nt", Context.MODE_PRIVATE);
		prefs.getLong("game_update_request_time", 0);
		
		// update request time
		SharedPreferences.Editor editor = prefs.edit();
		// The time is stored before the request, so it is updated even when the request yields
		// nothing.
		editor.putLong("game_update_request_time", System.currentTimeMillis());
		editor.commit();
		ApiClient client = ApiClient.getInstance(context);
		AppInfo[] upgradableGames = client.getAppInfo(41, 0);
		
		if (upgradableGames == null || upgradableGames.length == 0) {
			Logger.log("没有可升级游戏");
			notified = false;
			notificationManager.cancel(NOTIFICATION_ID_GAME_UPDATE);
			return;
		}
		
		this.upgradableGames = new ArrayList<AppInfo>();
		for(AppInfo applicationInfo: upgradableGames) {
			// A game that is not installed here gets Integer.MAX_VALUE, so it never counts as
			// upgradable.
			int versionCode = getVersionCode(applicationInfo.packageName);
			// 判断是否比本机的版本号大
			if (applicationInfo.versionCode > versionCode) {
				this.upgradableGames.add(applicationInfo);
			}
		}
		Logger.log("可升级游戏数---> " + this.upgradableGames.size());
		
		if (this.upgradableGames.size()>0){
			showNotification(buildNotification(this.upgradableGames));
		} else {
			Logger.log("没有可升级游戏");
		}
	}

	/**
	 * 用户删除该通知
	 */
	public void clearNotification(){
		Logger.log("用户清除掉通知------------");
		notified = false;
		NinetwoReceiver.deregisterInstalledObserver(this);
	}

	@Override
	public void onValueSet(String value) {
		Logger.log("game update helper install pkg-> " + value);
		// Installs that arrive before a notification is shown, or after it is cleared, are
		// ignored.
		if (!notified || upgradableGames == null || upgradableGames.size()<=0) {
			return;
		}
		boolean match = false;
		for (int i = 0; i < upgradableGames.size(); i++) {
			if (value.equals(upgradableGames.get(i).packageName)) {
				// Only the first matching entry is removed, and breaking right away avoids
				// skipping the element that shifts into slot i.
				upgradableGames.remove(i);
				match = true;
				break;
			}
		}
		Logger.log("match -> " + match);
		if (match) {
			if (upgradableGames.size()==0) {
				notificationManager.cancel(NOTIFICATION_ID_GAME_UPDATE);
				return;
			}
			showNotification(buildNotification(upgradableGames));
		}
		
	}

	@Override
	public void onValueCleared(String value) {
	}

}
