/*
 * Tests the settings, about, agreement and web page screens by building each activity, tapping its
 * views and checking intents, dialogs and toasts through Robolectric shadows. Background results
 * are awaited with SearchTest.waitFor. Files placed under the external storage directory "nt"
 * before the tap show what clearing the cache removes. The web page test talks to the host named
 * by the system property appmarket.host and reads the posted page back over a real URL connection.
 */
package cn.dradario.apps.activity;

import static cn.dradario.apps.activity.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dradario.apps.AppStart;
import cn.dradario.apps.ConfirmDialog;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.UserInfo;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, the agreement and the web page screen, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWebTest {

	@Rule
	public final AppStart.Host host = new AppStart.Host();

	@Test
	public void settingsClearTheCacheButThePackagesCheckTheVersionAndOpenAbout() throws Exception {
		// Two files are created: one under img, which clearing the cache should delete, and one
		// under package, which it should keep.
		File nt = new File(Environment.getExternalStorageDirectory(), "nt");
		File cached = new File(nt, "img/a.png");
		File apk = new File(nt, "package/b.apk");
		cached.getParentFile().mkdirs();
		apk.getParentFile().mkdirs();
		cached.createNewFile();
		apk.createNewFile();

		// The manage tab's header opens the settings.
		ThirdActivity manage = Robolectric.buildActivity(ThirdActivity.class).setup().get();
		ViewGroup header = (ViewGroup) manage.findViewById(R.id.third_header);
		// The settings open from the last child of the manage tab's header.
		header.getChildAt(header.getChildCount() - 1).performClick();
		Intent open = shadowOf(manage).getNextStartedActivity();
		final NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class, open).setup().get();
		View version = settings.findViewById(R.id.setting_item2);
		// The version row's subtitle shows the version "1.0".
		assertEquals("1.0", ((TextView) version.findViewById(R.id.setting_subtitle_txt)).getText().toString());

		settings.findViewById(R.id.setting_item1).performClick();
		// The cache item opens a confirm dialog, and btn_yes on that latest dialog starts the
		// clearing.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Clearing finishes in the background, so the test waits for the completion toast before
		// checking the files.
		waitFor(() -> "缓存删除完成！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		assertTrue(apk.exists());

		// The stub's client is newer than 1.0, so the update dialog opens.
		version.performClick();
		// The version check is asynchronous, so the test waits until the latest dialog is a
		// showing ConfirmDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());

		settings.findViewById(R.id.setting_item3).performClick();
		assertEquals(NewAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheWebsiteInTheBrowser() {
		NewAboutActivity about = Robolectric.buildActivity(NewAboutActivity.class).setup().get();
		// The about screen prefixes the version with "版本:".
		assertEquals("版本:1.0", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());
		// about_info4 starts an ACTION_VIEW intent whose data is the site address checked below.
		about.findViewById(R.id.about_info4).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://site.example", site.getDataString());
	}

	@Test
	public void agreementShowsItsTextUnderAHeaderWithBack() {
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		String text = ((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString();
		// Using \A as the delimiter makes Scanner return the whole stream as one token; next()
		// would throw NoSuchElementException on an empty resource.
		String raw = new Scanner(agreement.getResources().openRawResource(R.raw.softnet_agreement), "UTF-8").useDelimiter("\\A").next();
		assertEquals(raw, text);
		((ViewGroup) agreement.findViewById(R.id.header)).getChildAt(0).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void webPageLoadsRefreshesAndPostsCommentsOnlyForALoggedInUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host comes from the system property appmarket.host, so the page is served by that
		// host.
		String url = "http://" + System.getProperty("appmarket.host") + "/page/0?id=1001";
		// The static starter on the application context records its intent on the application
		// shadow, where it is taken next.
		WebViewActivity.startWebViewWithFooter(app, "攻略", url, true);
		Intent open = shadowOf(app).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A loading dialog is showing while the page loads.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Calling the WebViewClient's onReceivedError directly with code -2 simulates a failed
		// load. The loading dialog must hide and the refresh view appear.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, page.refreshView.getVisibility());
		page.refreshView.performClick();
		// Refresh hides itself and shows the loading dialog again.
		assertEquals(View.GONE, page.refreshView.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// With no logged-in user, posting asks through an AlertDialog, and its positive button
		// leads to LoginActivity.
		NinetwoApplication.loginUser = null;
		page.commentInput.setText("很好玩的游戏，推荐");
		page.findViewById(R.id.post_comment).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof AlertDialog);
		((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so that work queued by the dialog button has run before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		UserInfo user = new UserInfo();
		user.userId = 7;
		NinetwoApplication.loginUser = user;
		page.commentInput.setText("坦克 & 飞机 #1 都好玩");
		page.findViewById(R.id.post_comment).performClick();
		String posted = shadowOf(web).getLastLoadedUrl();
		// The comment is sent by loading the page URL with userId and content appended after "&".
		assertTrue(posted.startsWith(url + "&userId=7&content="));
		// The server reads the comment back whole from the page's address.
		String html = new Scanner(new URL(posted).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("：坦克 &amp; 飞机 #1 都好玩</p>"));
	}
}
