/*
 * Loads app state when the service is created and reacts to start intents. onCreate sets up
 * ApiClient and TaskManager, queues the splash-background and installed-games tasks, and sends an
 * InfoRequest whose callback stores the static config and schedules the alarm. Each start intent
 * carries a START_ID extra: START_ID_PUSH_MESSAGE opens the screen named by the pushed message,
 * and 2 logs in the guest user when auto-login is on. Package-level helpers save or delete GameDao
 * records and send MY_GAME_DATA_CHANGE.
 */
package cn.dradario.apps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.Event;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.EventListener;
import cn.dradario.apps.GameDao;
import cn.dradario.apps.InfoRequest;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.PushMessage;
import cn.dradario.apps.PushNotifier;
import cn.dradario.apps.ReminderConfig;
import cn.dradario.apps.TaskManager;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.activity.GameInfoActivity;
import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.activity.WebViewActivity;

public class StateService extends Service implements EventListener {

	public static final int START_ID_PUSH_MESSAGE = 0x01;
	public static final String START_ID = "start_id";

	private TaskManager executor;
	private Runnable installedGamesTask;
	private Runnable splashTask;
	/**
	 * Set by ConfigLoadCallback on a successful InfoRequest; static, so it can be read without a
	 * service instance.
	 */
	public static ReminderConfig config;
	/**
	 * Package-visible so SplashBackgroundTask can use it; assigned in onCreate.
	 */
	ApiClient apiClient;

	public StateService() {
		splashTask = new SplashBackgroundTask(this);
		installedGamesTask = new LabelLoader(this);
	}

	/**
	 * Deletes every stored record whose package is no longer installed; a null or empty list does
	 * nothing.
	 */
	final void removeUninstalledApps() {
		GameDao gameDao = GameDao.getInstance();
		AppInfo[] appInfos = gameDao.findAll();
		if (appInfos != null && appInfos.length > 0) {
			for (AppInfo appInfo : appInfos) {
				if (!AppUtils.hasPackage(this, appInfo.packageName)) {
					gameDao.deleteByPackageName(appInfo.packageName);
				}
			}
		}
	}

	private void handlePushIntent(Intent intent) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		PushMessage pushMessage = (PushMessage) intent
				.getSerializableExtra("push_message");
		// -1 when the extra is missing.
		int notificationId = intent.getIntExtra("notification_id",
				-1);

		Logger.log("push info:" + pushMessage + ",push id:" + notificationId);

		// A message that cannot be read from the extras is ignored entirely.
		if (pushMessage != null) {
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Types outside 0 to 4 open nothing but still reach the re-notify step below.
			switch (pushMessage.type) {
			case 0: // 普通
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(this, MainActivity.class);
				startActivity(i);
				break;
			case 1: // 游戏 －－＞ 游戏详情页面
				// A game push without an app has nothing to show, so its notification is cancelled
				// and the re-notify step is skipped.
				if (pushMessage.app != null) {
					i = new Intent(this, GameInfoActivity.class);
					i.putExtra("AppInfo", pushMessage.app);
					i.putExtra("UserAction", new UserAction(
							pushMessage.app.id,
							UserAction.ACTION_CLICK_PUSH));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else {
					nm.cancel(notificationId);
					return;
				}
				break;
			case 2: // 新闻 －－＞ 新闻详情页面
				WebViewActivity.startWebView(this, "新闻", pushMessage.url);
				break;
			case 3: // 攻略 －－＞ 攻略详情页面
				WebViewActivity.startWebView(this, "攻略", pushMessage.url);
				break;
			case 4: // 专题 －－＞ 专题详情页面
				WebViewActivity.startWebView(this, "专题", pushMessage.url);
				break;
			}
			// A message with notifyType 0 is rebuilt with notifyType 1 and posted under the same
			// id, which replaces the notification already shown.
			if (pushMessage.notifyType == 0) {
				pushMessage.notifyType = 1;
				Notification notification = PushNotifier.buildNotification(this,
						notificationId, pushMessage);
				nm.notify(notificationId, notification);
				Logger.log("new notify flag -> "
						+ Integer.toBinaryString(notification.flags));
			}
		}
	}

	private void loginAsync(String userName, String password) {
		// The login goes through TaskManager.postSerial, not execute.
		executor.postSerial(new LoginTask(this, userName, password));
	}

	// adds the given games, except this app itself
	void addGames(AppInfo[] appInfos) {
		// A null or empty array saves nothing.
		if (appInfos != null && appInfos.length != 0) {
			Logger.log("添加我的游戏个数 --> " + appInfos.length);
			Logger.logArray(appInfos);
			GameDao gameDao = GameDao.getInstance();
			for (AppInfo appInfo : appInfos) {
				// A record for this app's own package is not stored here.
				if (!getPackageName().equals(appInfo.packageName)) {
					gameDao.save(appInfo);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log("state service oncreate----------");
		apiClient = ApiClient.getInstance(this);
		executor = TaskManager.getInstance();
		// Built in the constructor, run here once apiClient is set: the splash image record and the
		// installed-games sync.
		executor.execute(splashTask);
		executor.execute(installedGamesTask);

		// The callback is given the request itself so it can read the request's detail field once
		// the result arrives.
		InfoRequest req = new InfoRequest(this);
		req.setListener(new ConfigLoadCallback(this, req));
		req.send();
	}

	@Override
	public void onDestroy() {
		Logger.log("state service ondestroy----------");
	}

	@Override
	public void onEvent(Event e) {
	}

	@Override
	public void onStart(Intent intent, int flags) {
		if (intent != null) {
			// -1 when the extra is missing, which matches no case and does nothing.
			int startId = intent.getIntExtra(START_ID, -1);
			Logger.log("state service start id -> " + startId);

			switch (startId) {
			case START_ID_PUSH_MESSAGE: { // push消息
				handlePushIntent(intent);
				break;
			}
			case 2: {
				// Logs in only when a guest user exists and its autoLogin flag is 1; otherwise
				// start id 2 does nothing.
				if (NinetwoApplication.guestUser != null
						&& NinetwoApplication.guestUser.autoLogin == 1) {
					loginAsync(NinetwoApplication.guestUser.userName, NinetwoApplication.guestUser.password);
				}
				break;
			}
			}
		}
	}

	final void postStateEvent() {
		EventManager eventBus = EventManager.getInstance();
		// The event is taken from EventManager's pool rather than constructed, and gets its
		// MY_GAME_DATA_CHANGE type before it is sent.
		Event e = eventBus.acquireFromPool();
		e.type = Event.MY_GAME_DATA_CHANGE;
		eventBus.send(e);
	}

}
