/*
 * Shows push messages from the server as notifications, at most once per configured interval.
 * onComplete checks that enough time has passed since the stored KEY_LAST_SHOW_PUSH time, fetches
 * a message from ApiClient, stores the new show time and posts a ResultDispatchRunnable on the
 * application's handler. If StateService.config is not loaded yet, it registers itself with
 * EventManager; on a TYPE_CONFIG_DATA_READY event it reruns onComplete and removes itself.
 * showPush gives each notification a new id from a shared counter, so pushes do not replace one
 * another.
 */
package cn.dradario.apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.dradario.apps.service.StateService;

import java.util.concurrent.atomic.AtomicInteger;

public class PushNotifier implements CompletionCallback,
		cn.dradario.apps.EventListener {

	public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
	private static PushNotifier instance;
	private Context context;
	private boolean enabled;
	private Handler handler;
	private Notification lastNotification;
	private NotificationManager notificationManager;
	/**
	 * Static and started at 2000, so ids rise across the whole process: 2000, 2001, and so on.
	 */
	private static AtomicInteger nextPushId = new AtomicInteger(2000);

	private PushNotifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) (context
				.getSystemService(Context.NOTIFICATION_SERVICE));
		this.handler = NinetwoApplication.getInstance().getHandler();
	}

	public static Notification buildNotification(Context context,
			int notificationId, PushMessage pushMessage) {
		Logger.log("create notification with push id:" + notificationId);
		Intent intent = new Intent(context, StateService.class);
		intent.putExtra(StateService.START_ID, StateService.START_ID_PUSH_MESSAGE);
		Notification notification = new Notification(R.drawable.notify_icon,
				pushMessage.title, System.currentTimeMillis());
		// notifyType 0 makes the notification impossible to clear and 2 makes it cancel itself
		// when tapped; other values add neither flag, while FLAG_INSISTENT below applies to every
		// type.
		switch (pushMessage.notifyType) {
		case 0:
			notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
			break;
		case 2:
			notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
			break;
		default:
			break;
		}
		intent.putExtra(KEY_NOTIFICATION_ID, notificationId);
		intent.putExtra(KEY_PUSH_MESSAGE, pushMessage);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.flags |= Notification.FLAG_INSISTENT;
		// The notification id is the request code, so each push keeps its own pending intent and
		// extras instead of updating another's.
		PendingIntent pendingIntent = PendingIntent.getService(context,
				notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The id is appended to the title, so title "Sale" with id 2001 shows "Sale2001".
		notification.setLatestEventInfo(context, pushMessage.title
				+ notificationId, pushMessage.message, pendingIntent);
		return notification;
	}

	public static synchronized PushNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotifier(context);
		}
		// Each call replaces the stored context with the one passed in, even when the instance
		// already exists.
		instance.context = context;
		return instance;
	}

	void showPush(PushMessage pushMessage) {
		Logger.log("msg -> " + pushMessage);
		int pushId = generatePushId();
		this.lastNotification = buildNotification(context, pushId,
				pushMessage);
		this.notificationManager.notify(pushId, this.lastNotification);
	}

	private int generatePushId() {
		int generatedPushId = nextPushId.getAndIncrement();
		Logger.log("generate push id:" + generatedPushId);
		return generatedPushId;
	}

	private boolean isNetworkUsable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		Logger.log("networkInfo -> " + info);
		if (info == null) {
			return false;
		}
		if (!info.isAvailable()) {
			return false;
		}
		String type = info.getTypeName();
		Logger.log("type name -> " + type);
		if ("wifi".equalsIgnoreCase(type)) {
			return true;
		}
		if ("mobile".equalsIgnoreCase(type)) {
			// A null extra info becomes an empty string, which matches neither test.
			type = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
			Logger.log("extra info -> " + type);
			if (type.contains("3g")) {
				return true;
			}
			if (type.contains("ct")) {
				return true;
			}
		}
		return false;
	}

	private boolean shouldShowPush() {
		if (StateService.config == null) {
			EventManager.getInstance().addListener(this);
			return false;
		}
		// alarmWakeUpInterval is in minutes, so 30 gives 1800000 ms, and a push is allowed only
		// once that much time has passed since the last show.
		long interval = StateService.config.alarmWakeUpInterval * 60 * 1000;
		return System.currentTimeMillis()
				- Preferences.getInstance(this.context).getLong(
						KEY_LAST_SHOW_PUSH) >= interval;
	}

	@Override
	public void onComplete() {
		Logger.log("AlarmAction:  通知推送请求-------------");
		if (!shouldShowPush())
			return;
		final PushMessage pushMessage = ApiClient.getInstance(this.context)
				.getPushMessage();
		if (pushMessage == null)
			return;
		// The show time is stored before dispatch, so any later onComplete within the interval
		// stops in shouldShowPush.
		Preferences.getInstance(this.context).put(KEY_LAST_SHOW_PUSH,
				Long.valueOf(System.currentTimeMillis()));
		this.handler.post(new ResultDispatchRunnable(this, pushMessage));
	}

	@Override
	public void onEvent(Event event) {
		if (event.type != Event.TYPE_CONFIG_DATA_READY)
			return;
		onComplete();
		// The listener is needed only until the config arrives, so it unregisters after the
		// retried run.
		EventManager.getInstance().removeListener(this);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static final String KEY_NOTIFICATION_ID = "notification_id";
	public static final String KEY_PUSH_MESSAGE = "push_message";
	public static final String KEY_LAST_SHOW_PUSH = "last_show_push";

}
