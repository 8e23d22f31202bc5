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
import java.util.List;

import org.junit.Test;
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

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the host. It starts the stub server
 * (stubs/StoreServer.java), sets the device's part (host()), starts the manifest's launcher
 * activity, runs the services the app starts, lets it all run for -Dstart.seconds (8), then saves
 * target/start.png and prints the texts on screen (-Dstart.log=true also prints the app's log).
 * Not a test: the default run (*Test) skips it. Tests use its host() and runHost().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static {
		try {
			Class.forName("StoreServer").getMethod("startShared").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Statics a new process starts without: an event in flight, an earlier test's preferences and downloads. */
	public static void newProcess() {
		EventManager.getInstance().queue.clear();
		ReflectionHelpers.setStaticField(Preferences.class, "instance", null);
		ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
	}

	/**
	 * The device's part: external storage mounted with 200 MB free, a Wi-Fi connection up
	 * (Robolectric's default one has no type name).
	 */
	public static Application host() {
		if (Boolean.getBoolean("start.log"))
			ShadowLog.stream = System.out;
		newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 51200, 51200);
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ReflectionHelpers.setStaticField(NinetwoApplication.class, "downloadManager", DownloadManager.getInstance(app));
		return app;
	}

	@Test
	public void start() throws Exception {
		Application app = host();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		main.setClassName(app, name);
		System.out.println("start: " + name + " against " + System.getProperty("appmarket.host"));
		Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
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
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> c = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(c, service).create().startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The root views of all windows, bottom first. */
	@SuppressWarnings("unchecked")
	static List<View> windows() throws Exception {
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
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View v : roots) {
			int save = canvas.save();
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
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i), indent);
	}
}
