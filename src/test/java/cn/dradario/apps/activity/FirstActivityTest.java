/*
 * Drives FirstActivity under Robolectric against the stub server that AppStart.Host provides,
 * checking the ad wall, the retry view, what tapping an ad opens and the APK install notices. The
 * helpers build on each other: showAds sets the activity up and polls with waitFor until adItems
 * fills, then runFor steps the main looper on the fake clock so the delayed one-second message
 * fires. scrollToEnd leans on runFor in the same way so that whatever the scroll release schedules
 * gets run. waitFor idles the looper in real time because image downloads finish on other threads,
 * while runFor moves only the Robolectric clock. Tests that switch AppStart.online off switch it
 * back on before they need the network again.
 */
package cn.dradario.apps.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.R;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.ui.AdItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The home tab (FirstActivity) against the stub server: the ad wall, opening ads, APK notices. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	/**
	 * Each test gets a fresh host, and host.app is the Application that the tests hand to
	 * ApiClient.
	 */
	@Rule
	public final AppStart.Host host = new AppStart.Host();

	/**
	 * Runs the main looper for ms of clock time, one message at a time with the clock moving on,
	 * so the gallery's self-posting scroll steps see time pass and end.
	 */
	static void runFor(long ms) {
		ShadowLooper looper = shadowOf(getMainLooper());
		// The end is fixed on the fake uptime clock, which only advanceBy moves in this loop, so
		// runFor(1100) takes about 1100 one-millisecond steps.
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end) {
			// The code treats a next task time of zero as an empty queue. A task runs only once
			// its time has come and at most one runs per step, so a task that reposts itself with
			// a delay sees the clock move between runs instead of draining all at once.
			long next = looper.getNextScheduledTaskTime().toMillis();
			if (next != 0 && next <= SystemClock.uptimeMillis())
				looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
	}

	/**
	 * Polls the condition against a 20 s real-time deadline and idles the main looper between
	 * checks so results posted back from worker threads get handled. Idling does not move the fake
	 * clock, so delayed messages that are not yet due stay queued, which is why showAds still
	 * needs runFor afterwards.
	 */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// Fails the test as soon as the deadline passes with the condition still false.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
			// The 20 ms sleep gives background download threads time to run between polls.
			Thread.sleep(20);
		}
	}

	/** Starts the page and waits for the ads; then lets the 1 s message ask for the visible images. */
	static FirstActivity showAds(final ActivityController<FirstActivity> controller) throws Exception {
		final FirstActivity activity = controller.setup().get();
		waitFor("ads", new Callable<Boolean>() {
			public Boolean call() {
				return activity.adItems.size() > 0;
			}
		});
		// 1100 ms covers the one-second delay with 100 ms to spare.
		runFor(1100);
		return activity;
	}

	/** Scrolls to the end and lifts the finger: when the scroll stops the ads now visible load. */
	static void scrollToEnd(FirstActivity activity) {
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.discover_scroll_view);
		// Scrolling by the container's full height goes past any reachable offset, and ScrollView
		// clamps it to the bottom.
		scroll.scrollTo(0, activity.findViewById(R.id.ad_container).getHeight());
		// A bare ACTION_UP is enough to count as the finger lifting. The 300 ms of looper time
		// that follows lets the work scheduled by the release run.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		runFor(300);
	}

	/**
	 * Returns -1 for anything that is not a BitmapDrawable, null included, so a wait on a width
	 * keeps polling until a real bitmap is set.
	 */
	static int bitmapWidth(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	@Test
	public void adWallShowsGalleryTilesAndBannerWithServerImages() throws Exception {
		final FirstActivity activity = showAds(Robolectric.buildActivity(FirstActivity.class));
		// The stub sends 4 gallery ads, 4 tiles (two rows) and a banner.
		assertEquals(0, activity.flipper.getDisplayedChild());
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
		assertTrue(container.getChildAt(0) == activity.coverGallery);
		// Three AdItems means the two tile rows plus the banner, so index 2 is the banner.
		assertEquals(3, activity.adItems.size());
		final AdItem row = activity.adItems.get(0);
		final ViewGroup tile = (ViewGroup) row.getChildAt(0);
		// The tile's tag carries its SimpleInfo, and the text views must mirror that object's name
		// and description.
		SimpleInfo ad = (SimpleInfo) tile.getTag();
		assertEquals(ad.name, ((TextView) tile.findViewById(R.id.ad_name)).getText().toString());
		assertEquals(ad.description, ((TextView) tile.findViewById(R.id.ad_description)).getText().toString());
		// Each image is the server's, at the size the ad names (attach3 wide); the banner below
		// the screen loads once scrolled to.
		waitFor("tile image", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends only when the background is a bitmap exactly 240 wide, so a
				// placeholder of any other size does not count.
				return bitmapWidth(tile.findViewById(R.id.ad_image).getBackground()) == 240;
			}
		});
		final AdItem banner = activity.adItems.get(2);
		scrollToEnd(activity);
		waitFor("banner image", new Callable<Boolean>() {
			public Boolean call() {
				return bitmapWidth(banner.getChildAt(0).getBackground()) == 640;
			}
		});
		waitFor("gallery image", new Callable<Boolean>() {
			public Boolean call() {
				// getSelectedView can return null before the gallery has laid out a child, so that
				// case is checked before the cast.
				View selected = activity.coverGallery.getSelectedView();
				return selected != null && bitmapWidth(((ImageView) selected).getDrawable()) == 480;
			}
		});
	}

	@Test
	public void withFewerThanThreeGalleryAdsTheTilesShowAndLoadWithoutAGallery() throws Exception {
		List<SimpleInfo> ads = new ArrayList<SimpleInfo>();
		// Fetches the stub's ads directly. It keeps every ad whose attach1 is not "1", and keeps
		// an ad with "1" only if the list is still empty when that ad is reached.
		for (SimpleInfo ad : ApiClient.getInstance(host.app).getSimpleInfo(AdsLoadTask.REQUEST_ID, 0))
			if (!ad.attach1.equals("1") || ads.isEmpty())
				ads.add(ad);
		// Going offline first makes the activity's own load fail and leaves it on the retry view,
		// so the filtered ads are the only ones it shows.
		AppStart.online(false);
		final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitFor("retry view", new Callable<Boolean>() {
			public Boolean call() {
				return activity.flipper.getDisplayedChild() == 1;
			}
		});
		AppStart.online(true);
		// The filtered array goes straight to the activity's handler as MSG_SHOW_ADS, without a
		// server load.
		activity.adHandler.obtainMessage(FirstActivity.MSG_SHOW_ADS, ads.toArray(new SimpleInfo[0])).sendToTarget();
		runFor(1100);
		// With too few gallery ads no gallery is built, so coverGallery stays null while the tiles
		// still load their images.
		assertEquals(null, activity.coverGallery);
		final View image = activity.adItems.get(0).getChildAt(0).findViewById(R.id.ad_image);
		waitFor("tile image", new Callable<Boolean>() {
			public Boolean call() {
				return bitmapWidth(image.getBackground()) == 240;
			}
		});
	}

	@Test
	public void noAnswerShowsRetryAndRefreshLoadsAgain() throws Exception {
		AppStart.online(false);
		final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitFor("retry view", new Callable<Boolean>() {
			public Boolean call() {
				return activity.flipper.getDisplayedChild() == 1;
			}
		});
		AppStart.online(true);
		// Refresh is clicked only after going back online, so the second load can succeed and flip
		// the view back to child 0.
		activity.findViewById(R.id.refresh).performClick();
		waitFor("ads after refresh", new Callable<Boolean>() {
			public Boolean call() {
				return activity.adItems.size() > 0 && activity.flipper.getDisplayedChild() == 0;
			}
		});
	}

	@Test
	public void tappingAnAdOpensTheGameOrTheCollectionAgainAndAgain() throws Exception {
		// The controller is kept so the test can pause and resume the page later.
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class);
		final FirstActivity activity = showAds(controller);
		// A game tile: the loading dialog, then the detail page (request 2).
		activity.adItems.get(0).getChildAt(0).performClick();
		// The click shows GameInfoDialog at once, but the detail page starts only after its
		// request answers, hence the wait that follows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GameInfoDialog);
		waitFor("detail page", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(activity).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(GameInfoActivity.class.getName());
			}
		});
		// Removing this intent from the queue lets the next getNextStartedActivity return the
		// banner's intent.
		shadowOf(activity).getNextStartedActivity();
		// The banner is a collection: its page gets "title;subtitle" and the ad's name, and the shown ad keeps its type.
		scrollToEnd(activity);
		View banner = activity.adItems.get(2).getChildAt(0);
		SimpleInfo shown = (SimpleInfo) banner.getTag();
		// Two rounds check that a second tap still sends the same fields after a pause and resume
		// has reloaded the images, and that the shown ad's attach1 is still "3".
		for (int round = 0; round < 2; round++) {
			banner.performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(UserCollectionActivity.class.getName(), intent.getComponent().getClassName());
			SimpleInfo sent = (SimpleInfo) intent.getSerializableExtra(UserCollectionActivity.EXTRA_SIMPLE_INFO);
			// The sent copy carries the shown ad's attach2 in its attach1.
			assertEquals(shown.attach2, sent.attach1);
			assertEquals(shown.name, sent.name);
			assertEquals("3", shown.attach1);
			// Coming back reloads the visible images, which reads attach1 as the layout type.
			controller.pause().resume();
			runFor(1100);
		}
		// A collection in the gallery opens the same way.
		int position = activity.coverGallery.getSelectedItemPosition();
		// Walks forward from the selected position to the first item of type 1. The loop has no
		// upper bound, so it relies on the gallery holding such an item.
		while (((SimpleInfo) activity.coverAdapter.getItem(position)).type != 1)
			position++;
		// A null view with the position as the id is enough to reach the gallery's item click
		// listener.
		activity.coverGallery.performItemClick(null, position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		SimpleInfo sent = (SimpleInfo) intent.getSerializableExtra(UserCollectionActivity.EXTRA_SIMPLE_INFO);
		assertEquals(((SimpleInfo) activity.coverAdapter.getItem(position)).attach2, sent.attach1);
	}

	@Test
	public void eachDownloadedApkNotInstalledGetsAnInstallNotice() throws Exception {
		// Two APK files are copied into nt/package on external storage before the activity starts,
		// and the test expects one install notice per file.
		File dir = new File(Environment.getExternalStorageDirectory(), "nt/package");
		dir.mkdirs();
		for (String name : new String[] {"com.stubapps.calc_1.apk", "com.stubapps.contacts_2.apk"})
			Files.copy(new File("stubs/apk/" + name).toPath(), new File(dir, name).toPath());
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications with ids 1 and 2 and a total of exactly two show that each file got its
		// own notice and nothing else was posted.
		assertNotNull(shadowOf(nm).getNotification(1));
		assertNotNull(shadowOf(nm).getNotification(2));
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(2, all.size());
		Notification notice = shadowOf(nm).getNotification(2);
		assertEquals("点击安装", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The intent saved behind the PendingIntent must be an install request: ACTION_VIEW with
		// the package-archive MIME type on a path ending in .apk.
		Intent install = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(".apk"));
	}
}
