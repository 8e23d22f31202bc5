package cn.dradario.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import cn.dradario.apps.AppStart;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The detail page (issue 8) as the app opens it, GameInfoDialog (request 2), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest {

	static {
		try {
			Class.forName("StoreServer").getMethod("startShared").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	Application app;
	Activity host;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// The host's network: Robolectric's has no name, which the app reads as offline.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("wifi");
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	boolean runUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			AppStart.runHost(app);
			Thread.sleep(10);
		}
		return true;
	}

	/** The intent an activity started, waiting for it. */
	Intent started(final Activity from) throws Exception {
		final Intent[] found = new Intent[1];
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Opens an app's detail page the way every list does. */
	GameInfoActivity open(int id) throws Exception {
		new GameInfoDialog(host, id).loadGameInfo();
		Intent intent = started(host);
		assertNotNull(intent);
		return Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void gameOpensOnItsIntroductionWithFiveTabsAndItsIconAppOnlyTwo() throws Exception {
		final GameInfoActivity game = open(1004);
		assertEquals("疯狂农场", text(game, R.id.app_name));
		assertTrue(text(game, R.id.download_count_text).endsWith("downloads"));
		assertEquals(5, game.viewPager.getAdapter().getCount());
		assertEquals(2, game.viewPager.getCurrentItem());
		assertEquals("Introduction", game.viewPager.getAdapter().getPageTitle(2).toString());
		// The icon is not cached yet: it is downloaded and fades in.
		assertTrue(runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return game.iconView.getDrawable() instanceof TransitionDrawable;
			}
		}));
		GameInfoActivity app2 = open(1001);
		assertEquals(2, app2.viewPager.getAdapter().getCount());
		assertEquals(0, app2.viewPager.getCurrentItem());
	}
}
