/*
 * Drives the account screens against the server through real ApiClient calls. It covers
 * LoginActivity, RegisterActivity with modifyIconActivity as the avatar picker, and
 * UserCenterActivity. It also covers the automatic login that the application start runs through
 * StateService. Network work runs off the main thread and posts back, so tests click a view and
 * then call await, which idles the main looper until a condition holds.
 * NinetwoApplication.loginUser, a static shared by every screen, shows who is logged in, and
 * UserDao holds the user kept for automatic login.
 */
package cn.dradario.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppStart;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.UserDao;
import cn.dradario.apps.service.StateService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register with avatar and agreement, user centre and automatic log in, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	@Rule
	public final AppStart.Host host = new AppStart.Host();

	/** Runs the main looper until the condition holds (background threads post back to it), 10 s at most. */
	public static void await(Callable<Boolean> done) throws Exception {
		// Checks the condition first, so a condition already met returns at once; otherwise it
		// fails past the deadline, idles the looper and sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String newUser(String password) {
		// Keeps eight digits of nanoTime: 123456789012 gives "u56789012".
		String name = "u" + (System.nanoTime() % 100000000);
		// Registers with an empty email; the test fails at once if the server refuses.
		assertEquals(0, ApiClient.getInstance(RuntimeEnvironment.getApplication()).register(name, "", password, 0).resultCode);
		// Cleared so each test starts with nobody logged in.
		NinetwoApplication.loginUser = null;
		return name;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logInSavesTheUserForAutoLoginAndAWrongPasswordShowsTheServersText() throws Exception {
		String name = newUser("secret1");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The show-password box switches the field to a transformation that shows the text.
		login.findViewById(R.id.check_show_pwd).performClick();
		assertTrue(login.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		type(login, R.id.account_input, name);
		type(login, R.id.pwd_input, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the activity from a background callback.
		await(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, NinetwoApplication.loginUser.userName);
		// The saved auto-login user is the one that just logged in.
		assertEquals(name, new UserDao(login).getAutoLoginUser().userName);

		// Next time the last account is filled in; a wrong password keeps the screen with the server's text.
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A new login screen fills in the saved account name.
		assertEquals(name, ((TextView) again.findViewById(R.id.account_input)).getText().toString());
		type(again, R.id.pwd_input, "wrong!!");
		again.findViewById(R.id.login_btn).performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves the screen open.
		assertTrue(!again.isFinishing());
	}

	@Test
	public void registerChecksTheFormShowsTheAgreementAndUploadsThePickedAvatar() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The agreement link opens a dialog.
		register.findViewById(R.id.link_register_login).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Rows are username, email, password and the expected toast; each breaks one rule: a
		// 3-letter name, a name starting with an underscore, a 5-character password, or the email
		// "x@".
		String[][] rules = { { "abc", "", "secret1", "用户名长度为4到16个字符" }, { "_abcd", "", "secret1", "用户名必须由字母、数字或下划线组成" },
				{ "abcd", "", "12345", "密码长度不能小于6位" }, { "abcd", "x@", "secret1", "邮箱格式不正确" } };
		for (String[] r : rules) {
			type(register, R.id.edit_register_username, r[0]);
			type(register, R.id.edit_register_email, r[1]);
			type(register, R.id.edit_register_password, r[2]);
			register.findViewById(R.id.btn_register).performClick();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}

		// The avatar: the picker opens the system's image chooser and hands back the picked image.
		register.findViewById(R.id.img_register_avatar).performClick();
		// The avatar click starts modifyIconActivity for a result; the same intent is replayed
		// into a picker built here.
		Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(modifyIconActivity.class, pick).setup().get();
		// The picker in turn asks the system chooser for content.
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		File png = new File(register.getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(png);
		// A 64 by 64 PNG in the cache directory plays the picked image, handed back as a file URI.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The picker reports RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result data is null: the register screen takes the avatar from
		// NinetwoApplication.getUserIcon, and assertSame shows the view holds that very drawable.
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, null);
		assertSame(NinetwoApplication.getUserIcon(), ((ImageView) register.findViewById(R.id.img_register_avatar)).getDrawable());

		String name = "r" + (System.nanoTime() % 100000000);
		type(register, R.id.edit_register_username, name);
		type(register, R.id.edit_register_email, name + "@example.org");
		type(register, R.id.edit_register_password, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		// Registration finishes the activity once the server answers.
		await(() -> register.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// The server keeps the email and the password (it logs in with it) and the uploaded avatar.
		ApiClient.getInstance(register).login(name, "secret1", 0);
		// Logging in again loads the email the server stored.
		assertEquals(name + "@example.org", NinetwoApplication.loginUser.email);
		assertNotNull(NinetwoApplication.loginUser.imageUrl);
	}

	@Test
	public void userCentreShowsTheUserAndTheAvatarAndLogsOut() throws Exception {
		ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
		api.login(newUser("secret1"), "secret1", 1);
		String name = NinetwoApplication.loginUser.userName;
		// A 16-pixel avatar, so the width check below tells it from any other image.
		api.uploadIcon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		// Neither the password nor its md5 goes to the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertTrue(!item.msg.contains("secret1") && !item.msg.contains(AppUtils.md5("secret1")));
		final UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(name, ((TextView) centre.findViewById(R.id.label_user_name)).getText().toString());
		// The avatar loads in the background; the wait ends only when the uploaded bitmap is
		// shown.
		await(() -> centre.avatarImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) centre.avatarImage.getDrawable()).getBitmap().getWidth() == 16);

		centre.findViewById(R.id.btn_user_logout).performClick();
		// The logout asks for confirmation; the yes button carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertNull(NinetwoApplication.loginUser);
		// Logout also drops the saved auto-login user.
		assertNull(new UserDao(centre).getAutoLoginUser());
		assertEquals("点此登录", ((TextView) centre.findViewById(R.id.label_user_name)).getText().toString());
		// Once logged out, the login area opens LoginActivity.
		centre.findViewById(R.id.area_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theStartLogsInTheLastUserSavedWithAutoLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApiClient.getInstance(app).login(newUser("secret1"), "secret1", 1);
		String name = NinetwoApplication.loginUser.userName;
		// Cleared so only the automatic login can set it again.
		NinetwoApplication.loginUser = null;
		// Running onCreate again plays an app start, which is expected to start StateService.
		app.onCreate();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(StateService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services itself, so the service is created and given
		// the start command here.
		Robolectric.buildService(StateService.class, start).create().startCommand(0, 1);
		// The automatic login finishes on a background thread and posts back, hence the wait.
		await(() -> NinetwoApplication.loginUser != null);
		assertEquals(name, NinetwoApplication.loginUser.userName);
	}
}
