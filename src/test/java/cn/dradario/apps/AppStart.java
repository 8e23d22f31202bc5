/*
 * A static initializer starts the shared server once per JVM, when the class loads. host() sets up
 * the device, and runHost() is one step of the device: started-service intents become real service
 * instances, then the main looper advances. newProcess() returns the statics the app keeps to a
 * fresh-process state. The start test wires these together, then reads the windows from
 * WindowManagerGlobal's private list to draw one PNG and print every visible text, depth first.
 */
package cn.dradario.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import cn.dradario.apps.activity.LoginActivity;
import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.service.AlarmService;
import cn.dradario.apps.service.StateService;
import cn.dradario.apps.ui.DownloadBar;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the host. It starts the stub server
 * (stubs/StoreServer.java), sets the device's part (host()), starts the manifest's launcher
 * activity, runs the services the app starts, lets it all run for -Dstart.seconds (8), then saves
 * target/start.png and prints the texts on screen (-Dstart.log=true also prints the app's log).
 * Not a test: the default run (*Test) skips it. Tests use its Host rule, online() and runUntil().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static {
		try {
			// Loaded by name, since a class in the default package cannot be imported; startShared
			// is static, hence the null receiver. Any failure fails class initialisation, so
			// nothing in this class runs without the server.
			Class.forName("StoreServer").getMethod("startShared").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Counts host() calls, giving each one its own Android id.
	 */
	private static int devices;

	/** Services the app started, by class name, since the process started. */
	public static final List<String> services = new ArrayList<String>();

	/**
	 * Statics a new process starts without: the singletons, caches and shared dialogs of an earlier
	 * test (Robolectric keeps them across its per-test application). Called after each test, so the
	 * next application's onCreate builds them afresh.
	 */
	public static void newProcess() {
		// The old process's background work ends first, so none of it lands in the next test: its pool
		// takes no new task and finishes those it was given, even one no worker has picked up yet.
		TaskManager tasks = TaskManager.getInstance();
		// Waits at most 30 s, polling every 10 ms; after that the reset goes ahead even with work
		// still running.
		tasks.shutdown();
		for (long end = System.currentTimeMillis() + 30000; !tasks.getExecutor().isTerminated() && System.currentTimeMillis() < end; )
			LockSupport.parkNanos(10000000);
		// Each listed class needs a static field named instance; setStaticField reaches it by
		// reflection even when it is private.
		for (Class<?> c : new Class<?>[] { ApiClient.class, BitmapCache.class, BitmapCache2.class, BitmapLoader.class, BitmapLoaderManager.class,
				DownloadManager.class, EventManager.class, GameDao.class, GameUpdateNotifier.class, Preferences.class, PushNotifier.class,
				SearchWordController.class, TaskManager.class })
			ReflectionHelpers.setStaticField(c, "instance", null);
		// These two get fresh empty collections rather than null.
		ReflectionHelpers.setStaticField(ApiClient.class, "listeners", new ArrayList<Object>());
		ReflectionHelpers.setStaticField(ApiClient.class, "cache", new HashMap<Object, Object>());
		ReflectionHelpers.setStaticField(NetworkUtils2.class, "dialog", null);
		ReflectionHelpers.setStaticField(DialogHelper.class, "sharedDialog", null);
		ReflectionHelpers.setStaticField(DownloadBar.class, "buttonState", 0);
		ReflectionHelpers.setStaticField(ApiRequest.class, "storage", null);
		ReflectionHelpers.setStaticField(AlarmService.class, "wakeLock", null);
		StateService.config = null;
		MainActivity.instance = null;
		LoginActivity.currentAccount = null;
		NinetwoApplication.loginUser = null;
		NinetwoApplication.setUserIcon(null);
		// Cleared last, so services lists only what the next test starts.
		services.clear();
	}

	/**
	 * The device's part: its own Android id (Robolectric's is empty, and the server keeps what
	 * each device has installed and read), external storage mounted with 200 MB free, a Wi-Fi
	 * connection up (Robolectric's default one has no type name).
	 */
	public static Application host() {
		// Read on every call; once set, the log stream stays on System.out for later tests too.
		if (Boolean.getBoolean("start.log"))
			ShadowLog.stream = System.out;
		// The first call gives host1, the third host3.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "host" + (++devices));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total, free and available blocks are all 51200, so the whole volume counts as free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 51200, 51200);
		online(true);
		return RuntimeEnvironment.getApplication();
	}

	/** A test's host as a rule: host() when the test is made, a new process after it. */
	public static class Host extends ExternalResource {
		public final Application app = host();

		@Override
		protected void after() {
			// ExternalResource calls after even when the test fails.
			newProcess();
		}
	}

	/** The Wi-Fi connection up, or no network at all. */
	public static void online(boolean up) {
		// online(false) sets no active network, so the app sees no connection; each call with true
		// installs a new NetworkInfo.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? wifi : null);
	}

	@Test
	public void start() throws Exception {
		Application app = host();
		// Found as a launcher finds it, by MAIN and LAUNCHER in this package; get(0) throws if the
		// manifest declares none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(app, name);
		System.out.println("start: " + name + " against " + System.getProperty("appmarket.host"));
		// setup takes the activity through create, start, resume and visible.
		Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
		// -Dstart.seconds=20 runs for 20 s of wall-clock time; each round is one host step and 20
		// ms of sleep.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
		while (System.currentTimeMillis() < end) {
			runHost(app);
			Thread.sleep(20);
		}
		List<View> roots = windows();
		File png = new File("target/start.png");
		screenshot(roots, png);
		System.out.println("screenshot: " + png.getAbsolutePath());
		for (View root : roots) {
			System.out.println("window " + root.getRootView().getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight());
			printTexts(root, "  ");
		}
	}

	/** What the device does between frames: starts the services asked for and runs the main looper 100 ms. */
	public static void runHost(Application app) throws Exception {
		Intent service;
		// Each start request is popped once and gets a new service instance, even for a service
		// already running; startCommand passes flags 0 and startId 1.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			services.add(service.getComponent().getClassName());
			Class<? extends Service> c = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(c, service).create().startCommand(0, 1);
		}
		// Runs what falls due within the next 100 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the host (services, main looper) until cond holds, at most 15 s. */
	public static boolean runUntil(Callable<Boolean> cond) throws Exception {
		// A wall-clock limit; each round advances looper time by 100 ms but sleeps only 10 ms.
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked first, so one that already holds returns true without running
		// the host.
		while (!cond.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			runHost(RuntimeEnvironment.getApplication());
			Thread.sleep(10);
		}
		return true;
	}

	/** The root views of all windows, bottom first. */
	@SuppressWarnings("unchecked")
	static List<View> windows() throws Exception {
		// mViews is private, hence reflection; hidden windows are left out.
		Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> roots = new ArrayList<View>();
		for (View v : (List<View>) f.get(WindowManagerGlobal.getInstance()))
			if (v.getVisibility() == View.VISIBLE)
				roots.add(v);
		// activity windows under the dialogs
		roots.sort((a, b) -> ((WindowManager.LayoutParams) a.getLayoutParams()).type - ((WindowManager.LayoutParams) b.getLayoutParams()).type);
		return roots;
	}

	/** Draws every window over the first (the activity), smaller ones centred, and saves the PNG. */
	static void screenshot(List<View> roots, File png) throws Exception {
		View base = roots.get(0);
		// At least 1x1, so a base window not yet laid out still gives an image; get(0) above
		// throws if there are no windows.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View v : roots) {
			int save = canvas.save();
			// Example: over a 480x800 base, a 400x300 dialog is drawn from (40, 250).
			canvas.translate((bitmap.getWidth() - v.getWidth()) / 2f, (bitmap.getHeight() - v.getHeight()) / 2f);
			v.draw(canvas);
			canvas.restoreToCount(save);
		}
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void printTexts(View v, String indent) {
		// A hidden view's children are skipped with it.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Newlines become spaces so each text prints on one line; the indent stays the same at
		// every depth.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i), indent);
	}
}
