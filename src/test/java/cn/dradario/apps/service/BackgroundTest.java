package cn.dradario.apps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.Event;
import cn.dradario.apps.EventListener;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.GameDao;
import cn.dradario.apps.LoadingDialog;
import cn.dradario.apps.PushMessage;
import cn.dradario.apps.R;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.UserActionStore;
import cn.dradario.apps.activity.BoxWidgetActivity;
import cn.dradario.apps.activity.GameInfoActivity;
import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.activity.WebViewActivity;
import cn.dradario.apps.receiver.NinetwoReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static cn.dradario.apps.activity.AccountTest.await;

/** Config and alarm, push, installed-games sync and splash image, usage statistics and the games box, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	@Rule
	public final AppStart.Host host = new AppStart.Host();
	private final Application app = host.app;

	/** Creates and starts the next service the app asked for of this class, as the system would. */
	private <T extends Service> T run(Class<T> c) {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null)
			if (i.getComponent().getClassName().equals(c.getName()))
				return Robolectric.buildService(c, i).create().startCommand(0, 1).get();
		throw new AssertionError("not started: " + c);
	}

	/** A package with a launcher activity, as the host's package manager shows it. */
	private void install(String pkg, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).installPackage(pi);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void theStartLoadsTheConfigSchedulesTheAlarmAndPostsEvent11() throws Exception {
		final List<Integer> events = new ArrayList<Integer>();
		EventManager.getInstance().addListener(new EventListener() {
			public void onEvent(Event e) {
				events.add(e.type);
			}
		});
		run(StateService.class);
		await(() -> events.contains(11));
		assertEquals(720, StateService.config.alarmWakeUpInterval);
		// A config without the interval keeps the default 720 minutes.
		StateService.config.parse(new JSONObject("{\"a\":2}"));
		assertEquals(720, StateService.config.alarmWakeUpInterval);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(720 * 60 * 1000L, alarm.getIntervalMs());
		assertEquals(NinetwoReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theAlarmPostsThePushAndATapOpensItsPage() throws Exception {
		run(StateService.class);
		await(() -> StateService.config != null);
		app.sendBroadcast(new Intent(app, NinetwoReceiver.class));
		await(() -> shadowOf(app).peekNextStartedService() != null);
		final AlarmService alarm = run(AlarmService.class);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(nm).getAllNotifications().size() == 1 && shadowOf(alarm).isStoppedBySelf());

		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Robolectric.buildService(StateService.class, tap).create().startCommand(0, 2);
		int type = ((PushMessage) tap.getSerializableExtra("push_message")).type;
		Class<?> page = type == 0 ? MainActivity.class : type == 1 ? GameInfoActivity.class : WebViewActivity.class;
		assertEquals(page.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAlarmWhoseServiceIsRefusedReleasesItsLockAndTheNextAlarmRuns() throws Exception {
		Context refusing = new ContextWrapper(app) {
			public ComponentName startService(Intent service) {
				throw new IllegalStateException("Not allowed to start service");
			}
		};
		new NinetwoReceiver().onReceive(refusing, new Intent());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		new NinetwoReceiver().onReceive(app, new Intent());
		run(AlarmService.class);
	}

	@Test
	public void theStartSavesTheInstalledGamesAndFetchesTheSplashImage() throws Exception {
		install("com.stubgames.thunder", "Thunder here");
		// The app has run before, so its "nt" preferences file is there. With the manifest's
		// targetSdkVersion 10, each getSharedPreferences call reloads a missing file from disk, and
		// such a reload can drop the splash record that the service's thread commits meanwhile.
		app.getSharedPreferences("nt", Context.MODE_PRIVATE).edit().commit();
		run(StateService.class);
		await(() -> GameDao.getInstance().findByPackageName("com.stubgames.thunder") != null);
		AppInfo game = GameDao.getInstance().findByPackageName("com.stubgames.thunder");
		assertEquals(1005, game.id);
		assertEquals("Thunder here", game.name);
		// The splash record is fetched beside the games sync, so it may come after it.
		await(() -> app.getSharedPreferences("nt", Context.MODE_PRIVATE).getString("splash_background_file_name", null) != null);
		final String splash = app.getSharedPreferences("nt", Context.MODE_PRIVATE).getString("splash_background_file_name", null);
		await(() -> new File(splash).length() > 0);
		// the next start shows it behind the loading dots
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("version_key", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof LoadingDialog)
				assertTrue(d.findViewById(R.id.dots_container).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void aFailedUsageActionIsKeptAndSentAgainWhenTheNetworkComesBack() throws Exception {
		final ApiClient api = ApiClient.getInstance(app);
		final int downloads = api.getAppDetail(1003).downloadCount;
		AppStart.online(false);
		UserActionStore.uploadAction(new UserAction(1003, UserAction.ACTION_DOWNLOAD_APK), app);
		await(() -> UserActionStore.loadActions(app) != null);

		AppStart.online(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> api.getAppDetail(1003).downloadCount == downloads + 1);
		assertEquals(null, UserActionStore.loadActions(app));
	}

	@Test
	public void theBoxPagesTheGamesAndATapLaunchesOne() throws Exception {
		for (int i = 0; i < 8; i++) {
			install("com.example.game" + i, "Game " + i);
			AppInfo a = new AppInfo();
			a.id = 3000 + i;
			a.packageName = "com.example.game" + i;
			a.name = "Game " + i;
			GameDao.getInstance().save(a);
		}
		// As the shortcut that ShortcutHelper puts on the launcher starts it.
		Intent shortcut = new Intent(app, BoxWidgetActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		BoxWidgetActivity box = Robolectric.buildActivity(BoxWidgetActivity.class, shortcut).setup().get();
		ViewPager pager = (ViewPager) box.findViewById(R.id.vp_games);
		assertEquals(2, pager.getAdapter().getCount());
		GridView first = null, second = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i);
			if (g.getAdapter().getCount() == 8)
				first = g;
			else
				second = g;
		}
		assertEquals("更多游戏", ((AppInfo) second.getAdapter().getItem(0)).name);
		assertTrue(first.getAdapter().getView(0, null, first).findViewById(R.id.icon).getBackground() != null);

		AppInfo game = (AppInfo) first.getAdapter().getItem(3);
		first.performItemClick(null, 3, 0);
		assertEquals(game.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(box.isFinishing());

		BoxWidgetActivity again = Robolectric.buildActivity(BoxWidgetActivity.class, shortcut).setup().get();
		again.findViewById(R.id.btn_hide).performClick();
		assertTrue(again.isFinishing());
	}
}
