/*
 * Drives ThirdActivity's two pages and its header. The first page lists downloaded APKs and
 * installs them, and the second lists installed apps and offers removal and their details page.
 * Files are written where FileCache looks and packages are installed through DownloadHost.install
 * before the activity is built, so the pages find them when they load. host.started() is called
 * before the first click to empty the started list, so each get(0) afterwards is the intent from
 * the latest click.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dradario.apps.activity.NewSettingActivity;
import cn.dradario.apps.activity.ThirdActivity;

/** The manage tab (issue 9, job 4): downloaded APKs to install, installed apps to remove. */
@RunWith(RobolectricTestRunner.class)
public class ManageTabTest {
	@Rule
	public final DownloadHost host = new DownloadHost();

	/**
	 * Fetches the catalog entry, then writes its APK where FileCache keeps it, creating the
	 * folders first.
	 */
	File downloaded(int id) throws Exception {
		AppInfo app = ApiClient.getInstance(host.app).getAppDetail(id);
		File file = FileCache.getApkFile(app, app.apkUrl);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), DownloadHost.apk(app));
		return file;
	}

	/** Loads twice at once, as a resume and a tab switch do, and waits for the rows. */
	void loadTwice(Runnable load, final ListView list) throws Exception {
		// Two loads in a row, without waiting between them.
		load.run();
		load.run();
		// The 500 ms sleep gives the second load time to run before the rows are counted.
		Thread.sleep(500);
		host.until(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void pageOneInstallsDownloadedApksAndPageTwoRemovesInstalledApps() throws Exception {
		File racing = downloaded(1007);
		File sniper = downloaded(1008);
		// Sniper at version 2 counts as installed, so its downloaded APK is expected to be deleted
		// on load.
		host.install("com.stubgames.sniper", 2);
		host.install("com.stubapps.torch", 2);
		ThirdActivity activity = Robolectric.buildActivity(ThirdActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_content);
		// The pager opens on its second page, index 1.
		assertEquals(1, pager.getCurrentItem());
		final InstalledAppUpdateFragment apks = (InstalledAppUpdateFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		final InstalledPackageFragment apps = (InstalledPackageFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		loadTwice(apks::loadData, apks.listView);
		// The APK of an installed version is deleted, the other is offered for install.
		assertFalse(sniper.exists());
		// Only racing remains to install.
		assertEquals(1, apks.adapter.getCount());
		View row = apks.adapter.getView(0, null, apks.listView);
		assertEquals("安装", ((TextView) row.findViewById(R.id.fileListText)).getText().toString());
		// Empties the started list so get(0) below is the click's intent.
		host.started();
		row.findViewById(R.id.fileMangeoption).performClick();
		// The install button opens the installer on the racing file.
		assertTrue(DownloadHost.installer(host.started().get(0), racing));

		loadTwice(apps::loadData, apps.listView);
		// Searched by package name because row order is not fixed; -1 stays if torch is missing.
		int torch = -1;
		for (int i = 0; i < apps.adapter.getCount(); i++)
			if ("com.stubapps.torch".equals(((AppEntry) apps.adapter.getItem(i)).packageName))
				torch = i;
		assertTrue(torch >= 0);
		row = apps.adapter.getView(torch, null, apps.listView);
		assertEquals("卸载", ((TextView) row.findViewById(R.id.fileListText)).getText().toString());
		row.findViewById(R.id.fileMangeoption).performClick();
		// The remove button starts the system's delete action for the package URI.
		Intent delete = host.started().get(0);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.stubapps.torch", delete.getDataString());
		// Clicking the row itself, rather than its button, opens the app's details page in
		// settings.
		apps.listView.performItemClick(row, torch, torch);
		Intent details = host.started().get(0);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("com.stubapps.torch", details.getData().getSchemeSpecificPart());

		// Finds the settings entry by its label among the header's touchable views and clicks it.
		for (View v : activity.findViewById(R.id.third_header).getTouchables())
			if (v instanceof TextView && "设置".equals(((TextView) v).getText().toString()))
				v.performClick();
		assertEquals(NewSettingActivity.class.getName(), host.started().get(0).getComponent().getClassName());
	}
}
