/*
 * Runs MainActivity's startup under Robolectric against the stub server. It covers the notice
 * dialog with its loading dots or the new-version guide, the five tabs, back-to-exit and event 10,
 * the update dialog and the one-key install prompt. launch() picks the start path by writing the
 * installed versionCode to the "version_key" preference first: with it MainActivity shows
 * noticeDialog, and without it newVersionDialog. tabsReady and dialogWith poll with runUntil,
 * since tabs, dialogs and downloads arrive asynchronously, and AppStart.runHost drains work posted
 * on the host.
 */
package cn.dradario.apps.activity;

import static cn.dradario.apps.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.VersionUpdate;
import cn.dradario.apps.service.StateService;
import cn.dradario.apps.ui.DotView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (issue 5) through MainActivity as the app joins it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final AppStart.Host host = new AppStart.Host();
	final Application app = host.app;

	MainActivity launch(boolean sameVersion) throws Exception {
		if (sameVersion) {
			// Storing the current versionCode makes this version look already run. Leaving it out
			// makes checkVersionChanged report a change and brings up the guide.
			int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("version_key", code).commit();
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	boolean tabsReady(final MainActivity main) throws Exception {
		return runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the tabsReady flag and a current tab activity in the LocalActivityManager
				// are required.
				return main.tabsReady && main.getLocalActivityManager().getCurrentActivity() != null;
			}
		});
	}

	Dialog dialogWith(final int id) throws Exception {
		final Dialog[] found = new Dialog[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Scans every dialog ever shown and keeps a showing one that contains the view id;
				// when several match, the last one wins.
				for (Dialog d : ShadowDialog.getShownDialogs())
					if (d.isShowing() && d.findViewById(id) != null)
						found[0] = d;
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void launchShowsLoadingDotsThenFiveTabsOnTabZero() throws Exception {
		assertNotNull(NinetwoApplication.getDatabase());
		// Application start has already opened the database and started StateService before any
		// activity exists.
		assertEquals(StateService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		final MainActivity main = launch(true);
		assertTrue(main.noticeDialog.isShowing());
		assertNull(main.newVersionDialog);
		assertEquals(5, ((DotView) main.noticeDialog.findViewById(R.id.dotsView)).getCount());
		assertTrue(tabsReady(main));
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !main.noticeDialog.isShowing();
			}
		}));
		TabWidget tabs = main.getTabHost().getTabWidget();
		// The expected labels are listed in tab order, and each tab's text sits in its tab_txt
		// view.
		int[] labels = { R.string.first_title, R.string.yongxi_title, R.string.yingyong_title, R.string.person_title, R.string.hotgame_title };
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < 5; i++)
			assertEquals(app.getString(labels[i]), ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_txt)).getText().toString());
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FirstActivity);
	}

	@Test
	public void newVersionShowsGuideOnceAndStartNowSavesTheVersion() throws Exception {
		final MainActivity main = launch(false);
		assertTrue(main.newVersionDialog.isShowing());
		assertNull(main.noticeDialog);
		ViewPager pager = (ViewPager) main.newVersionDialog.findViewById(R.id.guide_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// Moving the pager to page 3 must move the guide's dots to 3 too.
		assertEquals(3, ((DotView) main.newVersionDialog.findViewById(R.id.guide_dots)).getCurrent());
		assertTrue(tabsReady(main));
		// the agreement link and the start button sit on the last page only
		View page = null;
		// Only the child for the last page has guide_bottom visible, so the loop picks that child.
		// page would stay null if none were visible.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(R.id.guide_bottom).getVisibility() == View.VISIBLE)
				page = pager.getChildAt(i);
		page.findViewById(R.id.tv_agreement).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		// replaceAll strips the string's first and last character, and the dialog title must equal
		// what is left; a 6-character string leaves its middle 4.
		String title = app.getString(R.string.vk_agreement).replaceAll("^.|.$", "");
		assertEquals(title, ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((TextView) agreement.findViewById(R.id.tv_message)).getText().toString().startsWith(title + "\n"));
		agreement.dismiss();
		page.findViewById(R.id.btn_start_now).performClick();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !main.newVersionDialog.isShowing();
			}
		}));
		assertFalse(main.isFinishing());
		// Start now saved the version, so checkVersionChanged is false and a second MainActivity
		// shows the notice dialog, not the guide.
		assertFalse(main.checkVersionChanged());
		assertEquals(0, main.getTabHost().getCurrentTab());
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(second.newVersionDialog);
		assertTrue(second.noticeDialog.isShowing());
	}

	@Test
	public void backTwiceLeavesAndEventTenFinishes() throws Exception {
		MainActivity main = launch(true);
		assertTrue(tabsReady(main));
		android.app.Activity tab = main.getLocalActivityManager().getCurrentActivity();
		// The first back press only shows the exit_tips toast and leaves the tab open.
		tab.onBackPressed();
		assertEquals(app.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		tab.onBackPressed();
		// the platform finishes MainActivity through finishFromChild; Robolectric's finish stops at the tab
		assertTrue(tab.isFinishing());

		MainActivity other = launch(true);
		// Event 10 goes through EventManager, and runHost processes the host's queue so the
		// activity handles it before the check.
		EventManager.getInstance().obtain(10).dispatch();
		AppStart.runHost(app);
		assertTrue(other.isFinishing());
	}

	@Test
	public void updateDialogDownloadsAndOpensTheInstaller() throws Exception {
		MainActivity main = launch(true);
		Dialog update = dialogWith(R.id.btn_yes);
		// The stub's version check answers with an update, so this dialog appears without any
		// action from the test.
		assertEquals("新版本升级", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
		update.findViewById(R.id.btn_yes).performClick();
		assertFalse(update.isShowing());
		final Intent[] install = new Intent[1];
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(app).getNextStartedActivity();
				if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
					install[0] = i;
				return install[0] != null;
			}
		}));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The update is saved as appupdate_52.apk and handed to the installer intent.
		assertTrue(install[0].getData().getPath().endsWith("/appupdate_52.apk"));
		assertFalse(main.isFinishing());
		// a forced update: "later" leaves the app
		VersionUpdate forced = new VersionUpdate();
		forced.flag = 1;
		forced.forceUpdate = 1;
		forced.introduction = "";
		// A hand-built VersionUpdate with forceUpdate set, sent to the handler as message 5,
		// brings up a new dialog in forced mode.
		main.handler.obtainMessage(5, forced).sendToTarget();
		Dialog second = dialogWith(R.id.btn_no);
		assertTrue(second != update);
		second.findViewById(R.id.btn_no).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void oneKeyPromptListsMissingAppsInstallsAllAndWaitsItsInterval() throws Exception {
		PackageInfo chat = new PackageInfo();
		chat.packageName = "com.stubapps.chat";
		// Registering this package as installed takes its app out of the prompt, which then lists
		// the remaining five.
		shadowOf(app.getPackageManager()).installPackage(chat);
		// same version: StartupTask's message 1 brings the prompt once the tabs are up
		final MainActivity main = launch(true);
		Dialog prompt = dialogWith(R.id.btn_install_all);
		assertNotNull(prompt);
		ListView list = (ListView) prompt.findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(((TextView) prompt.findViewById(R.id.tvTip)).getText().toString().startsWith("(为您推荐5个共"));
		int jobs = DownloadManager.getInstance(app).getJobs().size();
		prompt.findViewById(R.id.btn_install_all).performClick();
		assertFalse(prompt.isShowing());
		// Install all queues one download job per listed app, five more than before the click.
		assertEquals(jobs + 5, DownloadManager.getInstance(app).getJobs().size());
		final ListAdapter apps = list.getAdapter();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < apps.getCount(); i++) {
					AppInfo a = (AppInfo) apps.getItem(i);
					// Waits until every listed APK exists at the path FileCache gives for it.
					if (!FileCache.getApkFile(a, a.apkUrl).exists())
						return false;
				}
				return true;
			}
		}));
		// shown at most once per interval: a second check shows nothing
		int shown = ShadowDialog.getShownDialogs().size();
		// Message 1 asks for the same check again. Run twice with a 500 ms real sleep between, it
		// must add no shown dialog, because the prompt was already shown in this interval.
		main.handler.sendEmptyMessage(1);
		AppStart.runHost(app);
		Thread.sleep(500);
		AppStart.runHost(app);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
