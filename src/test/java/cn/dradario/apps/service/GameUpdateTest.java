package cn.dradario.apps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppDownloader;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.DownloadHost;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.GameDao;
import cn.dradario.apps.GameUpdateNotifier;
import cn.dradario.apps.R;
import cn.dradario.apps.activity.GameUpdateNotifyActivity;
import cn.dradario.apps.receiver.NinetwoReceiver;
import cn.dradario.apps.ui.Gameupdatarightlayout;

/** Game updates (issue 9, job 6) and the row button of the update list (job 3), from the alarm on. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateTest {
	@Rule
	public final DownloadHost host = new DownloadHost();

	String label(Gameupdatarightlayout button) {
		return ((TextView) button.findViewById(R.id.statusView)).getText().toString();
	}

	@Test
	public void theAlarmNotifiesAnUpdateWhoseRowDownloadsInstallsAndLaunches() throws Exception {
		host.install("com.stubgames.farm", 1);
		host.install("com.stubgames.sudoku", 2);
		final ShadowNotificationManager nm = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The start tells the server the installed games (request 9), which request 41 answers from.
		host.until(() -> GameDao.getInstance().findByPackageName("com.stubgames.farm") != null);
		Robolectric.buildService(AlarmService.class).create();
		host.until(() -> nm.getNotification(GameUpdateNotifier.NOTIFICATION_ID_GAME_UPDATE) != null);
		Notification n = nm.getNotification(GameUpdateNotifier.NOTIFICATION_ID_GAME_UPDATE);
		assertEquals("疯狂农场 1 款游戏可以更新", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Swiping it away reaches the receiver, which stops the notifier.
		assertEquals(1, host.app.getPackageManager().queryBroadcastReceivers(shadowOf(n.deleteIntent).getSavedIntent(), 0).size());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		GameUpdateNotifyActivity list = Robolectric.buildActivity(GameUpdateNotifyActivity.class, tap).setup().get();
		assertEquals("可更新游戏 1 个", ((TextView) list.findViewById(R.id.app_count)).getText().toString());
		ListView games = (ListView) list.findViewById(R.id.game_list);
		AppInfo farm = (AppInfo) games.getAdapter().getItem(0);
		final Gameupdatarightlayout button = (Gameupdatarightlayout) games.getAdapter().getView(0, null, games).findViewById(R.id.gameupdate_right_layout);
		assertEquals("升级", label(button));
		button.performClick();
		host.jobIn(farm.id, DownloadJob.STATE_FINISHED);
		host.until(() -> "安装".equals(label(button)));
		host.started();
		button.performClick();
		assertTrue(DownloadHost.installer(host.started().get(0), FileCache.getApkFile(farm, farm.apkUrl)));

		// The update is installed: the notification goes and the row launches the game.
		host.install("com.stubgames.farm", farm.versionCode);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.stubgames.farm"));
		new NinetwoReceiver().onReceive(host.app, added);
		host.until(() -> nm.getNotification(GameUpdateNotifier.NOTIFICATION_ID_GAME_UPDATE) == null);
		button.setAppInfo(farm);
		assertEquals("启动", label(button));
		button.performClick();
		assertEquals("com.stubgames.farm", host.started().get(0).getComponent().getPackageName());
	}

	@Test
	public void aDataPackRowWithTheCardTakenOutOffersTheUpgrade() throws Exception {
		AppInfo tank = ApiClient.getInstance(host.app).getAppDetail(1013);
		AppDownloader.startDownload(host.app, tank);
		File dir = host.jobIn(1013, DownloadJob.STATE_INSTALL_READY).getFile().getParentFile();
		// The card is taken out, and the job's folder with it.
		for (File f : dir.listFiles())
			f.delete();
		assertTrue(dir.delete());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Intent intent = new Intent(host.app, GameUpdateNotifyActivity.class)
				.putExtra(GameUpdateNotifyActivity.EXTRA_APP_INFO_LIST, new ArrayList<AppInfo>(Arrays.asList(tank)));
		ListView games = (ListView) Robolectric.buildActivity(GameUpdateNotifyActivity.class, intent).setup().get().findViewById(R.id.game_list);
		assertEquals("升级", label((Gameupdatarightlayout) games.getAdapter().getView(0, null, games).findViewById(R.id.gameupdate_right_layout)));
	}

	@Test
	public void theUpdateListLeavesOutEveryGameAlreadyUpToDate() {
		ArrayList<AppInfo> list = new ArrayList<AppInfo>(Arrays.asList(ApiClient.getInstance(host.app).getAppInfo(31, 0)).subList(0, 3));
		host.install(list.get(0).packageName, list.get(0).versionCode);
		host.install(list.get(1).packageName, list.get(1).versionCode + 1);
		Intent open = new Intent(host.app, GameUpdateNotifyActivity.class).putExtra(GameUpdateNotifyActivity.EXTRA_APP_INFO_LIST, list);
		ListView games = (ListView) Robolectric.buildActivity(GameUpdateNotifyActivity.class, open).setup().get().findViewById(R.id.game_list);
		assertEquals(1, games.getAdapter().getCount());
	}
}
