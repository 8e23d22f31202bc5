/*
 * Exercises GameInfoActivity and the pages it leads to under Robolectric, opening each app the way
 * the app itself does. A GameInfoDialog on a bare host Activity loads the info, and the intent it
 * starts is fed to a newly built GameInfoActivity. started() and runUntil poll for asynchronous
 * results, page() finds the pager's fragments by the tags FragmentPagerAdapter gives them, and tap
 * and pullDown build touch streams by hand. The stub server is primed through
 * ApiClient.sendComment before a page opens, and AppStart.online switches the network off and on
 * for the failure paths. Dialog and toast checks read Robolectric's latest-shown records, so they
 * depend on the order of steps.
 */
package cn.dradario.apps.activity;

import static cn.dradario.apps.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.DotView;
import cn.dradario.apps.ui.HorizontalListView;
import cn.dradario.apps.ui.PullToRefreshView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail page (issue 8) as the app opens it, GameInfoDialog (request 2), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {

	@Rule
	public final AppStart.Host device = new AppStart.Host();
	/**
	 * Field initialisers run in declaration order, so this reads the app from the rule created on
	 * the line above.
	 */
	final Application app = device.app;
	Activity host;

	@Before
	public void setUp() {
		// A plain Activity is the context GameInfoDialog shows on, and the activity whose started
		// intents open() collects.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The intent an activity started, waiting for it. */
	Intent started(final Activity from) throws Exception {
		// A one-slot array lets the anonymous Callable hand back the intent it pulled.
		final Intent[] found = new Intent[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each call to started
				// consumes one intent.
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		// If runUntil gives up, the slot is still null; open asserts on that.
		return found[0];
	}

	/** Opens an app's detail page the way every list does. */
	GameInfoActivity open(int id) throws Exception {
		// loadGameInfo fetches the app and starts GameInfoActivity from host. Building the
		// activity from that exact intent reproduces the extras the app would pass.
		new GameInfoDialog(host, id).loadGameInfo();
		Intent intent = started(host);
		assertNotNull(intent);
		return Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
	}

	String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void gameOpensOnItsIntroductionWithFiveTabsAndItsIconAppOnlyTwo() throws Exception {
		final GameInfoActivity game = open(1004);
		assertEquals("疯狂农场", text(game, R.id.app_name));
		// The download count must appear through download_count_format, filled with the loaded
		// appInfo's count.
		assertEquals(String.format(app.getString(R.string.download_count_format), game.appInfo.downloadCount), text(game, R.id.download_count_text));
		assertEquals(5, game.viewPager.getAdapter().getCount());
		// A game has five tabs and opens on tab 2, the introduction. The app opened below has two
		// tabs and opens on tab 0.
		assertEquals(2, game.viewPager.getCurrentItem());
		assertEquals(app.getString(R.string.introduction), game.viewPager.getAdapter().getPageTitle(2).toString());
		// The icon is not cached yet: it is downloaded and fades in.
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A TransitionDrawable is what the fade-in sets, so finding one shows the icon
				// came from a download rather than the cache.
				return game.iconView.getDrawable() instanceof TransitionDrawable;
			}
		}));
		GameInfoActivity app2 = open(1001);
		assertEquals(2, app2.viewPager.getAdapter().getCount());
		assertEquals(0, app2.viewPager.getCurrentItem());
	}

	/** The fragment the pager shows at a tab. */
	View page(GameInfoActivity a, int tab) {
		// "android:switcher:" plus the pager id, a colon and the position is the tag
		// FragmentPagerAdapter gives each fragment it adds; tab 2 gives android:switcher:<id>:2.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
	}

	void tap(View v, float x, float y) {
		// Both events share one down time, and the up comes 50 ms later at the same point, so the
		// view reads a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger drags the view 600 px down and lets go. */
	void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// All four events share down time t and keep x at 50, so only y changes: from 10 to 300 to
		// 600, then the release at 600, 20 ms apart.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 600, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	@Test
	public void introductionShowsInfoScreenshotsInTheViewerAndOpensARecommendation() throws Exception {
		GameInfoActivity game = open(1004);
		View intro = page(game, 2);
		assertEquals("3.0.2", ((TextView) intro.findViewById(R.id.versionName)).getText().toString());
		assertEquals("2.2", ((TextView) intro.findViewById(R.id.lowestSystem)).getText().toString());
		// Two dots on the DotView match two screenshots for this app.
		assertEquals(2, ((DotView) intro.findViewById(R.id.dot_view)).getCount());
		// The screenshots are downloaded into the gallery; one opens the full-screen viewer at that
		// picture, and a tap closes it.
		final Gallery gallery = (Gallery) intro.findViewById(R.id.capture_gifts);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				View shot = gallery.getSelectedView();
				return shot != null && ((ImageView) shot).getDrawable() != null;
			}
		}));
		// Picking position 1 starts the viewer on the second picture, which it labels 2/2 once
		// loaded.
		gallery.performItemClick(null, 1, 1);
		Intent shot = started(game);
		assertEquals(DetailImageViewFlow.class.getName(), shot.getComponent().getClassName());
		final DetailImageViewFlow viewer = Robolectric.buildActivity(DetailImageViewFlow.class, shot).setup().get();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "2/2".equals(text(viewer, R.id.text_page));
			}
		}));
		((Gallery) viewer.findViewById(R.id.vp_images)).performItemClick(null, 1, 1);
		assertTrue(viewer.isFinishing());
		// "You may also like" lists the app's recommendations; a tap opens that app's page.
		HorizontalListView guess = (HorizontalListView) intro.findViewById(R.id.list);
		// The list has one item per entry in appInfo.recommand.
		assertEquals(game.appInfo.recommand.length, guess.getAdapter().getCount());
		View first = guess.getChildAt(0);
		// The touch goes to the list itself at a point 5 px inside the first child's corner, so
		// the list's own touch handling picks the row.
		tap(guess, first.getLeft() + 5, first.getTop() + 5);
		Intent next = started(game);
		// The new page gets the recommended AppInfo under the "AppInfo" extra, and the page it was
		// opened from finishes.
		assertEquals(game.appInfo.recommand[0].id, ((AppInfo) next.getSerializableExtra("AppInfo")).id);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aPageRestoredFromItsSavedStateStaysOpen() throws Exception {
		new GameInfoDialog(host, 1004).loadGameInfo();
		// setup runs the full create, start and resume cycle, and saveInstanceState then captures
		// what the page keeps across a process death.
		ActivityController<GameInfoActivity> page = Robolectric.buildActivity(GameInfoActivity.class, started(host)).setup();
		// Its process let go, the page comes back from the state it saved, fragments and all.
		Bundle saved = new Bundle();
		page.saveInstanceState(saved);
		// The same intent plus the saved bundle is passed through setup(saved), so the pager's
		// fragments come back from saved state. The intro page must still show its version.
		GameInfoActivity again = Robolectric.buildActivity(GameInfoActivity.class, page.getIntent()).setup(saved).get();
		assertFalse(again.isFinishing());
		assertEquals("3.0.2", text(page(again, 2), R.id.versionName));
	}

	@Test
	public void aTrimOfTheImageCacheKeepsTheBitmapJustPut() {
		// A put past the cache's limit recycles what it holds, but not the bitmap its caller shows next.
		Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		BitmapCache2.getInstance(app).put("big", big);
		assertFalse(big.isRecycled());
	}

	@Test
	public void commentsListLoadMoreRefreshPostAndQuickComment() throws Exception {
		// Eleven comments on 1007 make the list span two pages, with ten rows on the first.
		for (int i = 1; i <= 11; i++)
			assertTrue(ApiClient.getInstance(app).sendComment(1007, "comment " + i));
		final GameInfoActivity game = open(1007);
		game.viewPager.setCurrentItem(3);
		// Switching to tab 3 must show child 1 of content_flipper, where tab 0 shows child 0.
		assertEquals(1, ((ViewFlipper) game.findViewById(R.id.content_flipper)).getDisplayedChild());
		View page = page(game, 3);
		final ListView list = (ListView) page.findViewById(R.id.commentListView);
		// The first page: ten rows and the "load more" footer.
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Eleven adapter items are the ten rows plus the load-more footer.
				return list.getAdapter().getCount() == 11 && list.getChildCount() > 0;
			}
		}));
		View row = list.getChildAt(0);
		assertEquals("匿名", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		// The newest comment, number 11, sits on top with its floor label.
		assertEquals("11" + app.getString(R.string.lu), ((TextView) row.findViewById(R.id.tv_floor)).getText().toString());
		assertEquals("comment 11", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		// Only the length is checked, so the date is in yyyy-MM-dd HH:mm form without the test
		// depending on when it runs.
		assertEquals("yyyy-MM-dd HH:mm".length(), ((TextView) row.findViewById(R.id.tv_postdata)).length());
		page.findViewById(R.id.more1).performClick();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// After load more there are still 11 items, now all of them comments, and the
				// footer is gone.
				return list.getAdapter().getCount() == 11 && list.getFooterViewsCount() == 0;
			}
		}));
		// Pull to refresh: the header shows while the first page reloads and goes when it arrives.
		PullToRefreshView pull = (PullToRefreshView) page.findViewById(R.id.pullToRefreshView);
		final View header = pull.getChildAt(0);
		pullDown(pull);
		// A top margin of 0 means the header is fully pulled into view, and a negative margin
		// means it is hidden again.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin < 0
						&& list.getAdapter().getCount() == 11;
			}
		}));
		// Posting puts the comment on top with the success toast.
		EditText input = (EditText) game.findViewById(R.id.comment_input);
		input.setText("Nice farm");
		game.findViewById(R.id.submit_button).performClick();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The success toast is the signal that the post went through.
				return app.getString(R.string.str_after_send_au).equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("Nice farm", text(list.getChildAt(0), R.id.comment_content));
		// The keyboard shrinks the comment page and gives the height back when it hides.
		View content = page.findViewById(R.id.inupt_containerView);
		// Shrinking the page by 200 px and then growing it back imitates the keyboard showing and
		// hiding; for example a height of 800 goes to 600 and back to 800.
		content.layout(0, 0, content.getWidth(), content.getHeight() - 200);
		content.layout(0, 0, content.getWidth(), content.getHeight() + 200);
		// An empty box offers the quick comments; a pick fills the box.
		game.findViewById(R.id.submit_button).performClick();
		Dialog quick = ShadowDialog.getLatestDialog();
		assertTrue(quick.isShowing());
		// find walks the dialog's view tree to the first ListView, which holds the choices.
		ListView choices = (ListView) find(quick.getWindow().getDecorView(), ListView.class);
		choices.performItemClick(null, 1, 1);
		assertEquals(game.getResources().getStringArray(R.array.comment_list)[1], input.getText().toString());
		assertFalse(quick.isShowing());
	}

	@Test
	public void gameTabsListPagesAndARowOpensThePageWithTheDownloadBar() throws Exception {
		GameInfoActivity game = open(1004);
		game.viewPager.setCurrentItem(0);
		// Tab 0 must show child 0 of content_flipper.
		assertEquals(0, ((ViewFlipper) game.findViewById(R.id.content_flipper)).getDisplayedChild());
		final ListView recommended = (ListView) page(game, 0).findViewById(R.id.list);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Subtracting footers leaves the two stub articles listed for 1004.
				return recommended.getCount() - recommended.getFooterViewsCount() == 2 && recommended.getChildCount() > 0;
			}
		}));
		assertEquals("疯狂农场 新手攻略", text(recommended.getChildAt(0), R.id.tvTitle));
		recommended.performItemClick(recommended.getChildAt(0), 0, 0);
		Intent intent = started(game);
		GameinfoWebActivity web = Robolectric.buildActivity(GameinfoWebActivity.class, intent).setup().get();
		assertEquals("疯狂农场 新手攻略", text(web, R.id.header_title));
		assertNotNull(web.findViewById(R.id.download_bar));
		WebView view = (WebView) web.findViewById(R.id.web_view);
		String url = shadowOf(view).getLastLoadedUrl();
		// The web page must load the first article's path for app 1004.
		assertTrue(url, url.endsWith("/page/0?id=1004"));
		// A failed load shows the reload footer, which loads the page again.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", url);
		assertEquals(View.VISIBLE, web.findViewById(R.id.reload_layout).getVisibility());
		// No loading dialog shows before the reload is clicked; after the click one shows and the
		// same URL is loaded again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		web.findViewById(R.id.reload_text).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void anUnknownAppToastsAndCommentsOfflineOfferARetry() throws Exception {
		// 999999 has no app on the stub, so the dialog toasts a failure and starts no activity.
		new GameInfoDialog(host, 999999).loadGameInfo();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "获取游戏信息失败".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertNull(shadowOf(host).getNextStartedActivity());
		// A refresh offline fails and offers a retry, which loads the comments once back online.
		assertTrue(ApiClient.getInstance(app).sendComment(1012, "first"));
		GameInfoActivity game = open(1012);
		game.viewPager.setCurrentItem(3);
		View page = page(game, 3);
		final ListView list = (ListView) page.findViewById(R.id.commentListView);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		}));
		AppStart.online(false);
		// The pull happens offline, so the refresh fails and loading_view_message appears as the
		// retry.
		pullDown(page.findViewById(R.id.pullToRefreshView));
		final TextView retry = (TextView) page.findViewById(R.id.loading_view_message);
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return retry.isShown();
			}
		}));
		AppStart.online(true);
		// Retrying after going back online must bring the list back with the one comment on top.
		retry.performClick();
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.isShown() && "first".equals(text(list.getChildAt(0), R.id.comment_content));
			}
		}));
	}

	/**
	 * Depth-first search that returns the first view that is an instance of type, the given view
	 * included, or null when none matches.
	 */
	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
