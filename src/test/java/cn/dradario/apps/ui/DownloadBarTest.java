package cn.dradario.apps.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.DownloadHost;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.activity.GameInfoActivity;

/** The detail page's download bar (issue 9, job 1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBarTest {
	@Rule
	public final DownloadHost host = new DownloadHost();

	DownloadBar open(AppInfo app) {
		Intent intent = new Intent(host.app, GameInfoActivity.class).putExtra("AppInfo", app);
		return (DownloadBar) Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get().findViewById(R.id.download_bar);
	}

	String status(DownloadBar bar) {
		return ((TextView) bar.findViewById(R.id.app_download_status)).getText().toString();
	}

	@Test
	public void aStoppedDownloadResumesFromItsBytesThenInstallsAndShares() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1004);
		DownloadBar bar = open(app);
		assertEquals(host.app.getString(R.string.download_file_not_exists), status(bar));
		byte[] apk = DownloadHost.apk(app);
		File file = FileCache.getApkFile(app, app.apkUrl);
		file.getParentFile().mkdirs();
		FileOutputStream part = new FileOutputStream(file.getPath() + ".tmp");
		part.write(Arrays.copyOf(apk, 100));
		part.close();
		// No room on the card: the job stops with an error and the bar offers to resume.
		host.space(false);
		bar.findViewById(R.id.app_info_panel).performClick();
		host.jobIn(1004, DownloadJob.STATE_ERROR);
		host.until(() -> DownloadBar.buttonState == 2);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.app_download_progress_secondary).getVisibility());
		host.space(true);
		bar.findViewById(R.id.app_download_action).performClick();
		host.jobIn(1004, DownloadJob.STATE_FINISHED);
		host.until(() -> status(bar).equals(host.app.getString(R.string.download_completed)));
		assertEquals("100%", bar.progressText.getText().toString());
		assertTrue(AppStart.services.contains("cn.dradario.apps.service.DownloadService"));
		assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));
		// The download thread writes the finished state to the table just after it tells the bar.
		host.until(() -> {
			Cursor c = NinetwoApplication.getDatabase().rawQuery("select state from download where id=1004", null);
			boolean stored = c.moveToFirst() && c.getInt(0) == DownloadJob.STATE_FINISHED;
			c.close();
			return stored;
		});
		Cursor row = NinetwoApplication.getDatabase().rawQuery("select state, downloadedsize, attach2 from download where id=1004", null);
		assertTrue(row.moveToFirst());
		assertEquals(DownloadJob.STATE_FINISHED, row.getInt(0));
		assertEquals(apk.length, row.getLong(1));
		assertEquals("com.stubgames.farm", row.getString(2));
		row.close();
		List<Intent> started = host.started();
		assertTrue(DownloadHost.installer(started.get(started.size() - 1), file));
		bar.findViewById(R.id.app_download_action_secondary).performClick();
		Intent share = host.started().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.apkUrl));
	}

	@Test
	public void cancelAsksThenDropsTheJobAndItsFilesAndAnInstalledAppLaunches() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1003);
		final DownloadBar bar = open(app);
		host.space(false);
		bar.findViewById(R.id.app_info_panel).performClick();
		DownloadJob job = host.jobIn(1003, DownloadJob.STATE_ERROR);
		host.until(() -> DownloadBar.buttonState == 2);
		bar.findViewById(R.id.app_download_action_secondary).performClick();
		// A progress report of the job, posted by another thread, is still queued when the cancel is confirmed.
		Thread report = new Thread(() -> bar.onProgress(job));
		report.start();
		report.join();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// The bar shows its panel again once its handler has run the cancel (and any report queued before it).
		host.until(() -> bar.findViewById(R.id.app_info_panel).getVisibility() == View.VISIBLE);
		assertEquals(host.app.getString(R.string.download_file_not_exists), status(bar));
		assertNull(host.job(1003));
		assertFalse(new File(job.getFile().getPath() + ".tmp").exists());
		Cursor row = NinetwoApplication.getDatabase().rawQuery("select * from download where id=1003", null);
		assertEquals(0, row.getCount());
		row.close();
		host.install(app.packageName, app.versionCode);
		bar.refreshState();
		assertEquals(host.app.getString(R.string.install_success), status(bar));
		host.started();
		bar.findViewById(R.id.app_info_panel).performClick();
		assertEquals(app.packageName, host.started().get(0).getComponent().getPackageName());
	}

	@Test
	public void aDownloadPausedBeforeTheBarHeardOfItOffersToResume() throws Exception {
		DownloadBar bar = open(ApiClient.getInstance(host.app).getAppDetail(1005));
		host.space(false);
		bar.findViewById(R.id.app_info_panel).performClick();
		// Paused before the bar's handler has run, so the bar has no job of its own yet.
		host.job(1005).pause();
		host.until(() -> DownloadBar.buttonState == 2);
	}
}
