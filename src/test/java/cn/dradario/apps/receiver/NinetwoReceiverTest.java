package cn.dradario.apps.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppDownloader;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.DownloadHost;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.GameDao;

/** Package events (issue 9, job 5): an install of a finished download is recorded, a removal forgotten. */
@RunWith(RobolectricTestRunner.class)
public class NinetwoReceiverTest {
	@Rule
	public final DownloadHost host = new DownloadHost();

	/** The system's part: the package broadcast goes to the receivers the manifest declares for it. */
	void system(Intent broadcast) throws Exception {
		List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
		assertEquals(1, receivers.size());
		for (ResolveInfo r : receivers)
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(host.app, broadcast);
	}

	@Test
	public void anInstalledDownloadGoesToMyGamesAndLeavesWithItsRemoval() throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(1009);
		AppDownloader.startDownload(host.app, app);
		host.jobIn(1009, DownloadJob.STATE_FINISHED);
		host.install(app.packageName, app.versionCode);
		system(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
		// The job is done with, and the game's details arrive in my_game with action state 4.
		host.until(() -> host.job(1009) == null && GameDao.getInstance().findByPackageName(app.packageName) != null
				&& GameDao.getInstance().findByPackageName(app.packageName).actionState == 4);
		AppInfo saved = GameDao.getInstance().findByPackageName(app.packageName);
		assertEquals(1009, saved.id);
		assertEquals(app.versionCode, saved.versionCode);
		system(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName)));
		host.until(() -> GameDao.getInstance().findByPackageName(app.packageName) == null);
		assertNull(GameDao.getInstance().findById(1009));
	}
}
