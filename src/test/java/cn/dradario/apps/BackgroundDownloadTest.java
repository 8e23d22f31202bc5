/*
 * Runs whole app downloads through AppDownloader and DownloadJob and checks three results: the
 * notification the app posts under the app id, the bytes that land on disk, and that the installer
 * opens. Downloads run on their own threads and report back through the main looper. Each test
 * therefore starts a job and then polls the application's download manager with host.jobIn and
 * host.until. The first test also replaces the download manager singleton to show jobs come back
 * from storage. The last test builds DownloadJob objects directly to check the encrypted layout
 * and how mode 0 treats a leftover part.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import cn.dradario.apps.activity.GameInfoActivity;

/** Downloads in the background with their notification (issue 9, job 2), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest {
	@Rule
	public final DownloadHost host = new DownloadHost();
	/**
	 * Field initialisers run in order, so host is already built when this reads host.app; placed
	 * above the rule field it would meet a null host.
	 */
	final ShadowNotificationManager notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Gives the text of the notification posted under this id, or null once it has been cancelled;
	 * the tests use the app id as the notification id.
	 */
	String text(int id) {
		// A null notification is turned into null text here rather than reaching the extras
		// lookup.
		Notification n = notifications.getNotification(id);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void aStoppedJobIsNotifiedSurvivesARestartAndInstallsWhenDone() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1005);
		// Zero available blocks on the SD card make the job stop with STATE_ERROR instead of
		// finishing, which is what the next waits expect.
		host.space(false);
		AppDownloader.startDownload(host.app, app);
		host.jobIn(1005, DownloadJob.STATE_ERROR);
		// Waits for the paused text to replace whatever progress text the job showed before.
		host.until(() -> "下载暂停，点击继续下载！".equals(text(1005)));
		// A tap opens the game's page.
		Intent tap = shadowOf(notifications.getNotification(1005).contentIntent).getSavedIntent();
		assertEquals(GameInfoActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1005, tap.getIntExtra("AppId", 0));
		// The app starts again: its jobs come back from the download table.
		DownloadJob before = host.job(1005);
		// Clearing the singleton field makes the next getInstance build a fresh manager that has
		// to reload its jobs.
		ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
		// The application keeps its own reference, which host.job reads, so it is pointed at the
		// fresh manager as a new process start would do.
		ReflectionHelpers.setStaticField(NinetwoApplication.class, "downloadManager", DownloadManager.getInstance(host.app));
		DownloadJob job = host.job(1005);
		// A different object shows the job was rebuilt from the stored table, not kept in memory.
		assertNotSame(before, job);
		assertEquals("com.stubgames.thunder", job.getDescription());
		// Space comes back before the restart, or the resumed job would stop again.
		host.space(true);
		job.restart();
		host.jobIn(1005, DownloadJob.STATE_FINISHED);
		// The notification is removed once the job has finished.
		host.until(() -> text(1005) == null);
		// The finished file must equal the catalog APK byte for byte, so the resumed download
		// added nothing twice.
		assertArrayEquals(DownloadHost.apk(app), Files.readAllBytes(job.getFile().toPath()));
		host.awaitInstaller(job.getFile());
		// The download thread records the action just after it opens the installer.
		host.until(() -> String.valueOf(Preferences.getInstance(host.app).getString("action")).contains("1005,3"));
	}

	@Test
	public void aDataPackIsUnpackedAndItsApkInstalled() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1013);
		AppDownloader.startDownload(host.app, app);
		// A data pack ends in STATE_INSTALL_READY, after unpacking, not in STATE_FINISHED.
		host.jobIn(1013, DownloadJob.STATE_INSTALL_READY);
		// The APK taken out of the pack sits beside the downloaded file, named
		// package_version.apk.
		File apk = new File(FileCache.getApkFile(app, app.apkUrl).getParentFile(), "com.stubgames.tank_2.apk");
		assertArrayEquals(DownloadHost.apk(app), Files.readAllBytes(apk.toPath()));
		// The pack's other files are unpacked under the external storage root.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "tank/maps.dat").isFile());
		host.awaitInstaller(apk);
		// No notification remains once the installer is opened.
		assertNull(text(1013));
	}

	@Test
	public void anEncryptedJobKeepsItsMarkerAndAFullDownloadStartsOverAnOldPart() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1005);
		byte[] apk = DownloadHost.apk(app);
		// Encrypted: the 4-byte marker, then each byte XORed with the app version.
		DownloadJob sd = new DownloadJob(app.apkUrl, FileCache.getApkFile(app, app.apkUrl), DownloadJob.MODE_RESUME, true);
		// The id lets host.jobIn find this job among the manager's jobs.
		sd.setAppId(app.id);
		sd.setStorage(DownloadJob.STORAGE_SD_CARD);
		sd.start();
		host.jobIn(app.id, DownloadJob.STATE_FINISHED);
		// The expected file is four bytes longer than the APK: a 1000-byte APK gives 1004 bytes,
		// four of value 15 followed by the 1000 transformed bytes.
		byte[] want = new byte[apk.length + 4];
		Arrays.fill(want, 0, 4, (byte) 15);
		for (int i = 0; i < apk.length; i++)
			want[i + 4] = (byte) (apk[i] ^ AppConstants.appVersion);
		assertArrayEquals(want, Files.readAllBytes(sd.getFile().toPath()));
		// Mode 0 (as the splash image) over a part left by an earlier try.
		File file = new File(host.app.getCacheDir(), "full.apk");
		// A ten-byte .tmp file beside the target imitates a part left by an earlier try.
		Files.write(new File(file.getPath() + ".tmp").toPath(), Arrays.copyOf(apk, 10));
		// Mode 0 must discard that part: if it resumed, the first ten bytes would be kept and the
		// rest appended, and the comparison below would fail.
		DownloadJob full = new DownloadJob(app.apkUrl, file, 0);
		full.setAppId(2);
		full.start();
		host.jobIn(2, DownloadJob.STATE_FINISHED);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}
}
