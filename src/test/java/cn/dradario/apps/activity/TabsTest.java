/*
 * Tests the YonXiActivity and YingYongActivity tab screens, their list and grid fragments, and the
 * category and collection pages they open. Here waitFor steps the main looper clock in 50 ms
 * slices until a condition holds. waitForRows builds on it, counting adapter rows without
 * FooterLoadListView headers and footers. pageToTotal scrolls to the end repeatedly so the list
 * loads page after page until it holds the total announced by its first item. openRow taps a row
 * and checks the GameInfoActivity intent it starts, including the AppInfo and UserAction extras.
 */
package cn.dradario.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.R;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.ui.FooterLoadListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The games and apps tabs (issue 7): lists, categories, collections, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Rule
	public final AppStart.Host host = new AppStart.Host();
	/**
	 * The app field reads host.app while the test instance is built, after host is initialized
	 * because it is declared first.
	 */
	final Application app = host.app;

	/**
	 * Unlike SearchTest.waitFor, this version does not watch the executor. It checks the condition
	 * first, returning at once if it already holds, and otherwise advances the looper clock 50 ms
	 * per round so delayed posts also run.
	 */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	static void waitForRows(final AbsListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null before the fragment attaches it, which counts as
				// not yet ready.
				return list.getAdapter() != null && list.getAdapter().getCount() - footers(list) >= n;
			}
		});
	}

	static int footers(AbsListView list) {
		// For a FooterLoadListView the adapter count includes headers and footers, so both are
		// subtracted; for example 12 adapter rows with one header and one footer give 10 items.
		// Other lists count 0.
		return list instanceof FooterLoadListView ? ((FooterLoadListView) list).getFooterViewsCount() + ((FooterLoadListView) list).getHeaderViewsCount() : 0;
	}

	/** Scrolls to the end until the list holds the total of its first item. */
	static void pageToTotal(FooterLoadListView list) throws Exception {
		// The total is the appCount of the first item after the headers, so every page is assumed
		// to report the same total.
		int total = ((AppInfo) list.getItemAtPosition(list.getHeaderViewsCount())).appCount;
		while (list.getAdapter().getCount() - footers(list) < total) {
			int shown = list.getAdapter().getCount() - footers(list);
			// Selecting the last position before the footers scrolls to the end, which is what
			// makes the list request its next page. For example, with 21 adapter rows and one
			// footer, it selects 19.
			list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
			// Each round needs at least one new row, so a page that never comes ends in waitFor's
			// timeout rather than an endless loop.
			waitForRows(list, shown + 1);
		}
		assertEquals(total, list.getAdapter().getCount() - footers(list));
		// Once the list holds the total, its footer must be gone.
		assertEquals("footer removed once all are shown", 0, list.getFooterViewsCount());
	}

	/** Taps a row and returns the detail page it starts, checking its click code. */
	Intent openRow(AbsListView list, int position, int action) throws Exception {
		// The item is read before the click so its id can be compared with the intent's extra.
		final AppInfo info = (AppInfo) list.getItemAtPosition(position);
		// getChildAt only covers the visible rows, so the position is made relative to the first
		// visible one.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		// A one-element array lets the anonymous Callable hand back the intent it consumed.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(GameInfoActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(info.id, ((AppInfo) started[0].getSerializableExtra("AppInfo")).id);
		// The click code travels as the action of the serialized UserAction extra.
		assertEquals(action, ((UserAction) started[0].getSerializableExtra("UserAction")).action);
		return started[0];
	}

	static ViewGroup tabs(View root) {
		// The tab views are the children of the page indicator's first child.
		return (ViewGroup) ((ViewGroup) root.findViewById(R.id.pageIndicator)).getChildAt(0);
	}

	@Test
	public void gamesTabOpensOnHotAndPagesNewestAndHotToTheTotal() throws Exception {
		YonXiActivity games = Robolectric.buildActivity(YonXiActivity.class).setup().get();
		ViewPager pager = (ViewPager) games.findViewById(R.id.viewpager);
		ViewGroup tabs = tabs(games.getWindow().getDecorView());
		// The games tab has four tabs, with titles in the order of the titles array.
		assertEquals(4, tabs.getChildCount());
		int[] titles = { R.string.rightnow_recommend, R.string.rightnow_chart, R.string.category, R.string.collection_page_title };
		for (int i = 0; i < 4; i++)
			assertEquals(app.getString(titles[i]), ((TextView) tabs.getChildAt(i)).getText().toString());
		// The pager opens on index 1, the hot list, and that tab is marked selected.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());

		FooterLoadListView hot = (FooterLoadListView) games.hotFragment.getView().findViewById(R.id.list);
		waitForRows(hot, 1);
		AppInfo top = (AppInfo) hot.getItemAtPosition(0);
		// The first hot row must match the first item that ApiClient.getAppInfo(31, 0) returns for
		// the same request.
		assertEquals(ApiClient.getInstance(app).getAppInfo(31, 0)[0].id, top.id);
		View row = hot.getChildAt(0);
		assertEquals(top.name, ((TextView) row.findViewById(R.id.tvGameName)).getText().toString());
		// The download count is formatted through the download_counts string.
		assertEquals(String.format(app.getString(R.string.download_counts), top.downloadCount), ((TextView) row.findViewById(R.id.downloadcount)).getText().toString());
		// The last adapter position is the footer, which is disabled so it cannot be clicked as an
		// item.
		assertFalse("the footer is no item", hot.getAdapter().isEnabled(hot.getAdapter().getCount() - 1));
		pageToTotal(hot);

		tabs.getChildAt(0).performClick();
		// A tab click switches the pager at once, with no wait.
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
		FooterLoadListView newest = (FooterLoadListView) games.newestFragment.getView().findViewById(R.id.list);
		waitForRows(newest, 1);
		assertEquals(ApiClient.getInstance(app).getAppInfo(32, 0)[0].id, ((AppInfo) newest.getItemAtPosition(0)).id);
		pageToTotal(newest);
		// The first newest row opens with the click code ACTION_CLICK_ZUIXIN.
		openRow(newest, 0, UserAction.ACTION_CLICK_ZUIXIN);
	}

	@Test
	public void aListThatFailsOfflineShowsRetryAndRetryReloads() throws Exception {
		// Going offline before building makes the hot list's first load fail.
		AppStart.online(false);
		YingYongActivity apps = Robolectric.buildActivity(YingYongActivity.class).setup().get();
		View hotView = apps.hotFragment.getView();
		final TextView message = (TextView) hotView.findViewById(R.id.loading_view_message);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.isShown();
			}
		});
		// The failed load shows the noCache message, and an offline dialog opens alongside it.
		assertEquals(app.getString(R.string.noCache), message.getText().toString());
		Dialog offline = ShadowDialog.getLatestDialog();
		assertTrue(offline.isShowing());
		offline.findViewById(R.id.btn_yes).performClick();
		// The dialog's btn_yes opens the system wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		AppStart.online(true);
		// Back online, tapping the message retries the load; the message hides once rows arrive.
		message.performClick();
		FooterLoadListView hot = (FooterLoadListView) hotView.findViewById(R.id.list);
		waitForRows(hot, 1);
		assertFalse(message.isShown());
		openRow(hot, 0, UserAction.ACTION_CLICK_REMEN_YY);
	}

	@Test
	public void categoryGridOpensTheCategoryPageWithItsTwoTabs() throws Exception {
		YonXiActivity games = Robolectric.buildActivity(YonXiActivity.class).setup().get();
		((ViewPager) games.findViewById(R.id.viewpager)).setCurrentItem(2);
		final View page = games.categoryFragment.getView();
		final AbsListView grid = (AbsListView) page.findViewById(R.id.grid_view);
		waitForRows(grid, 1);
		// The extra idle lets the hiding of the loading view, queued after the data, run before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("loading view hidden over the grid", page.findViewById(R.id.loading_view).isShown());
		SimpleInfo category = (SimpleInfo) grid.getItemAtPosition(0);
		// attach1 holds semicolon-separated parts, and its first part is the category name shown
		// under the icon.
		String name = category.attach1.split(";")[0];
		assertEquals(name, ((TextView) grid.getChildAt(0).findViewById(R.id.face_name)).getText().toString());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		// Opened from the grid, the category page has fromPage 0.
		assertEquals(0, activity.fromPage);
		ViewGroup header = (ViewGroup) activity.findViewById(R.id.header);
		// The header's first child group shows the category name as its second child.
		assertTrue(((TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(1)).getText().toString().equals(name));
		ViewGroup tabs = tabs(activity.getWindow().getDecorView());
		assertEquals(2, tabs.getChildCount());
		assertEquals(app.getString(R.string.rightnow_chart), ((TextView) tabs.getChildAt(1)).getText().toString());

		FooterLoadListView apps = (FooterLoadListView) activity.featuredFragment.getView().findViewById(R.id.list);
		waitForRows(apps, 1);
		// The first featured row must match ApiClient.getAppInfo(8, 0, id) for this category.
		assertEquals(ApiClient.getInstance(app).getAppInfo(8, 0, String.valueOf(category.id))[0].id,
				((AppInfo) apps.getItemAtPosition(0)).id);
		openRow(apps, 0, UserAction.ACTION_CLICK_FENLEI);

		// The header's second child opens the search screen, and its first child finishes the
		// page.
		header.getChildAt(1).performClick();
		assertEquals(SearchKeywordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		header.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectionOpensItsPageWithPagedAppsAndRetriesAfterAFailure() throws Exception {
		YingYongActivity apps = Robolectric.buildActivity(YingYongActivity.class).setup().get();
		((ViewPager) apps.findViewById(R.id.viewpager)).setCurrentItem(3);
		FooterLoadListView albums = (FooterLoadListView) apps.collectionFragment.getView().findViewById(R.id.list);
		waitForRows(albums, 1);
		SimpleInfo collection = (SimpleInfo) albums.getItemAtPosition(0);
		// attach1 splits on ";" into a title, shown in the collection page header, and a subtitle,
		// shown on the row and as the page list's first child.
		String[] titles = collection.attach1.split(";");
		assertEquals(titles[1], ((TextView) albums.getChildAt(0).findViewById(R.id.album_subtitle)).getText().toString());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UserCollectionActivity.class.getName(), intent.getComponent().getClassName());

		AppStart.online(false);
		final ActivityController<UserCollectionActivity> built = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup();
		// The condition reads built.get() on each call, so it follows whichever activity instance
		// recreate has made current.
		Callable<Boolean> failed = () -> built.get().loadingView.findViewById(R.id.loading_view_message).isShown();
		waitFor(failed);
		// Turned before any page came, it asks again; turned after the first, it pages on below.
		built.recreate();
		waitFor(failed);
		AppStart.online(true);
		// Back online, tapping the failure message reloads the first page.
		built.get().loadingView.findViewById(R.id.loading_view_message).performClick();
		FooterLoadListView list = (FooterLoadListView) built.get().findViewById(R.id.footer_collection_listview);
		waitForRows(list, 1);
		// Recreating after a page has loaded gives a new instance, so its views must be looked up
		// again.
		UserCollectionActivity page = built.recreate().get();
		list = (FooterLoadListView) page.findViewById(R.id.footer_collection_listview);
		ViewGroup header = (ViewGroup) page.findViewById(R.id.collection_header);
		assertEquals(titles[0], ((TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals(titles[1], ((TextView) list.getChildAt(0)).getText().toString());
		pageToTotal(list);
		// The first item sits after the list's headers, and it opens with ACTION_CLICK_HEJI_YY.
		openRow(list, list.getHeaderViewsCount(), UserAction.ACTION_CLICK_HEJI_YY);
		header.getChildAt(0).performClick();
		assertTrue(page.isFinishing());
	}
}
