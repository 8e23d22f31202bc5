/*
 * Tests the search tab, the keyword search screen and the rotating hint box under Robolectric,
 * driving them with clicks and editor actions and reading started activities, dialogs and toasts
 * from the shadows. Results arrive from background work that posts back to the main thread. Each
 * test therefore polls with waitFor, which SettingsWebTest also imports, before asserting. Screens
 * reached by a click are not launched; a later buildActivity call builds them from the recorded
 * intent. Caches and shared preferences outlast one activity instance, so a second instance in the
 * same test sees what the first stored.
 */
package cn.dradario.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.R;
import cn.dradario.apps.TaskManager;
import cn.dradario.apps.ui.MarqueeTextView;
import cn.dradario.apps.ui.SearchView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search tab, the search screen with its history, and the rotating hint, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * JUnit builds a new Host for each test instance and runs it as a rule around every test
	 * method.
	 */
	@Rule
	public final AppStart.Host host = new AppStart.Host();

	/** Runs the main looper until the app's worker threads are idle and the condition holds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline uses wall time because the workers are real threads, so advancing the
		// looper clock would not give them time to finish.
		long end = System.currentTimeMillis() + 15000;
		// The cast assumes the shared executor is a ThreadPoolExecutor; any other executor type
		// fails here with a ClassCastException.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskManager.getInstance().getExecutor();
		while (true) {
			// The active count is read before idling. If no worker was running then, everything
			// they posted is already queued, and the idle below drains it. Reading it afterwards
			// could miss a post made after the idle.
			boolean quiet = pool.getActiveCount() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			// Because of the short-circuit, the condition is only checked in a quiet round, so a
			// condition that is already true still waits for the workers to stop.
			if (quiet && done.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// The sleep gives the worker threads real time to progress between rounds.
			Thread.sleep(50);
		}
	}

	/**
	 * Reads the text at a row and column of the keyword grid. Each row is a group of cells, and
	 * each cell's first child holds a MarqueeTextView with id ranktext. A different layout fails
	 * with a ClassCastException.
	 */
	private static String rankText(ViewGroup keywords, int row, int col) {
		ViewGroup cell = (ViewGroup) ((ViewGroup) keywords.getChildAt(row)).getChildAt(col);
		return ((MarqueeTextView) cell.getChildAt(0).findViewById(R.id.ranktext)).getText().toString();
	}

	/**
	 * The controller is kept in built so that the same instance can later be paused and resumed.
	 */
	@Test
	public void searchTabShowsItsAnswerOnceCachedFirstAndOpensKeywordsAndApps() throws Exception {
		ActivityController<FifthActivity> built = Robolectric.buildActivity(FifthActivity.class).setup();
		final FifthActivity tab = built.get();
		final ViewGroup keywords = (ViewGroup) tab.findViewById(R.id.keyword_container);
		waitFor(() -> keywords.getChildCount() > 0);
		// 8 hot keywords in rows of 3 and 5 tags in rows of 3, once each although two requests answered.
		assertEquals(3, keywords.getChildCount());
		// The app container's two children are the rows of tags described in the comment above.
		assertEquals(2, ((ViewGroup) tab.findViewById(R.id.app_container)).getChildCount());
		android.widget.GridView apps = (android.widget.GridView) tab.findViewById(R.id.hot_list);
		assertEquals(8, apps.getAdapter().getCount());
		assertEquals("斗地主", rankText(keywords, 0, 0));

		((ViewGroup) keywords.getChildAt(0)).getChildAt(0).performClick();
		// The keyword click starts the search screen synchronously, so no wait is needed;
		// getNextStartedActivity also consumes the intent.
		Intent search = shadowOf(tab).getNextStartedActivity();
		assertEquals(SearchKeywordActivity.class.getName(), search.getComponent().getClassName());
		// The tapped word is passed under the extra key "parameter", the same key the history test
		// uses to open a search directly.
		assertEquals("斗地主", search.getStringExtra("parameter"));

		// Opening a hot app completes only after background work. The test therefore polls with
		// peek, which leaves the intent in place, and then takes it.
		apps.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
		assertEquals(GameInfoActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

		// The next start shows the cached answer at once, and the fresh one replaces it.
		FifthActivity again = Robolectric.buildActivity(FifthActivity.class).setup().get();
		ViewGroup cached = (ViewGroup) again.findViewById(R.id.keyword_container);
		// This check runs before any waitFor, so the three rows must come from the cache during
		// setup.
		assertEquals(3, cached.getChildCount());
		// The always-true condition only lets the fresh answer arrive. The count stays 3
		// afterwards, so the fresh answer replaced the cached rows rather than adding to them.
		waitFor(() -> true);
		assertEquals(3, cached.getChildCount());
		assertEquals("斗地主", rankText(cached, 0, 0));

		// Once its answer came, the first tab asks no more on resume: offline, no network prompt shows.
		Dialog last = ShadowDialog.getLatestDialog();
		// Going offline before the resume means any new request would raise the network dialog.
		AppStart.online(false);
		built.pause().resume();
		// assertSame compares identity, so any new dialog created on resume fails the test.
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aHotAppWhoseDownloadedApkWasDeletedDownloadsAgain() throws Exception {
		FifthActivity tab = Robolectric.buildActivity(FifthActivity.class).setup().get();
		GridView apps = (GridView) tab.findViewById(R.id.hot_list);
		// The test waits for grid children rather than adapter rows, because it clicks a child
		// row's down button.
		waitFor(() -> apps.getChildCount() > 0);
		AppInfo app = (AppInfo) apps.getAdapter().getItem(0);
		File apk = FileCache.getApkFile(app, app.apkUrl);
		// The condition holds once the APK file exists and the first download job reports state 4.
		// It assumes this download is the first job in the list.
		Callable<Boolean> downloaded = () -> apk.exists() && DownloadManager.getInstance(tab).getJobs().get(0).getState() == 4;
		apps.getChildAt(0).findViewById(R.id.down).performClick();
		// runUntil returns a boolean instead of failing, so the assertion gives the failure.
		assertTrue(AppStart.runUntil(downloaded));
		// Its APK deleted, the finished job's row offers the download again, and a tap downloads it.
		apk.delete();
		apps.getChildAt(0).findViewById(R.id.down).performClick();
		assertTrue(AppStart.runUntil(downloaded));
	}

	@Test
	public void searchScreenListsResultsOrTheEmptyTextAndOpensAResult() throws Exception {
		final SearchKeywordActivity screen = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
		// Searching with an empty input only raises the search_keyword_null toast, which is read
		// at once without waiting.
		screen.findViewById(R.id.button_search).performClick();
		assertEquals(screen.getString(R.string.search_keyword_null), ShadowToast.getTextOfLatestToast());

		screen.searchInput.setText("雷霆");
		// The IME search action is tested here and the button below, so both paths start a search.
		screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView results = (ListView) screen.findViewById(R.id.list_search_result);
		waitFor(() -> results.getVisibility() == View.VISIBLE);
		// The query "雷霆" yields exactly one result.
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), detail.getComponent().getClassName());

		// A query with no matches leaves the result list and shows the search_empty text instead.
		screen.searchInput.setText("没有这个");
		screen.findViewById(R.id.button_search).performClick();
		final TextView empty = (TextView) screen.findViewById(R.id.search_empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.search_empty), empty.getText().toString());
	}

	@Test
	public void searchedWordsBecomeChipsNewestFirstAndDropDownWords() throws Exception {
		// Opening with the extra "parameter" makes the screen search that word at once, which
		// records it in the history.
		Intent open = new Intent().putExtra("parameter", "象棋");
		final SearchKeywordActivity first = Robolectric.buildActivity(SearchKeywordActivity.class, open).setup().get();
		waitFor(() -> first.resultListView.getVisibility() == View.VISIBLE);
		first.searchInput.setText("五子");
		first.findViewById(R.id.button_search).performClick();
		// The test waits for the single result "五子棋" so that the second search, and its history
		// entry, is known to be complete.
		waitFor(() -> first.resultItems.size() == 1 && ((cn.dradario.apps.AppInfo) first.resultItems.get(0)).name.equals("五子棋"));

		// A new instance reads the history back from storage, so the chips below reflect what the
		// first instance saved.
		final SearchKeywordActivity screen = Robolectric.buildActivity(SearchKeywordActivity.class).setup().get();
		final ViewGroup history = (ViewGroup) screen.findViewById(R.id.keyword_history_list);
		// The chips sit in the history container's third child; the container has only two
		// children after clearing, so clearing removes that group.
		ViewGroup chips = (ViewGroup) history.getChildAt(2);
		assertEquals("五子", ((TextView) chips.getChildAt(0)).getText().toString());
		assertEquals("象棋", ((TextView) chips.getChildAt(1)).getText().toString());
		waitFor(() -> screen.searchInput.getAdapter() != null);
		// The drop-down adapter holds the two history words.
		assertEquals(2, screen.searchInput.getAdapter().getCount());

		// The chip at index 1 is "象棋", so the tap searches for it again.
		chips.getChildAt(1).performClick();
		waitFor(() -> screen.resultListView.getVisibility() == View.VISIBLE);
		assertEquals("中国象棋", ((cn.dradario.apps.AppInfo) screen.resultItems.get(0)).name);

		// Tapping the view with id 0x500 clears the history. The chip group is then gone from the
		// view, and the stored history under search_history_info in the "nt" preferences reads
		// back as "[]".
		screen.findViewById(0x500).performClick();
		assertEquals(2, history.getChildCount());
		assertEquals("[]", screen.getSharedPreferences("nt", 0).getString("search_history_info", null));
	}

	@Test
	public void theSearchBoxRotatesTheHintWordsAndOpensTheSearchScreen() throws Exception {
		final FifthActivity tab = Robolectric.buildActivity(FifthActivity.class).setup().get();
		// The search box is the first child of the page, which is the first child of the content
		// frame.
		ViewGroup page = (ViewGroup) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
		final SearchView box = (SearchView) page.getChildAt(0);
		waitFor(() -> "欢乐斗地主".equals(String.valueOf(box.getHint())));
		// The hint changes on the main looper's clock, so advancing it by five seconds moves the
		// hint on to the next word without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("雷霆战机", box.getHint().toString());
		box.performClick();
		// A tap on the box starts the search screen synchronously.
		assertEquals(SearchKeywordActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
