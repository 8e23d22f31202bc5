/*
 * Adds download helpers to AppStart.Host, whose app field and runUntil it relies on, for tests
 * that take it as a JUnit rule. It fakes the SD card's free space through ShadowStatFs and finds
 * jobs in the application's download manager by app id. It polls until a condition holds and
 * drains started-activity intents to spot the package installer. It also reads the expected APK
 * bytes from the stubs folder and registers launchable packages with Robolectric's package
 * manager.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowStatFs;

/** Not a test: the download tests' part of the host (the SD card's space, installs and the installer). */
public class DownloadHost extends AppStart.Host {
	/** Free space on the SD card, or none. */
	public void space(boolean free) {
		// 100000 blocks when free and 0 when not; blockCount, freeBlocks and availableBlocks are
		// all set to the same number.
		int blocks = free ? 100000 : 0;
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	/** Runs started services and the main looper until cond holds (15 s at most). */
	public void until(Callable<Boolean> cond) throws Exception {
		// Fails the test with "timed out" when runUntil gives up before cond holds.
		assertTrue("timed out", AppStart.runUntil(cond));
	}

	/**
	 * Gives the first job whose app id matches, or null when none has been added yet.
	 */
	public DownloadJob job(int kind) {
		for (DownloadJob j : NinetwoApplication.getDownloadManagerInstance().getJobs())
			if (j.getAppId() == kind)
				return j;
		return null;
	}

	public DownloadJob jobIn(final int kind, final int state) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The null check comes first because the job appears only after the download has
				// been started on another thread.
				return job(kind) != null && job(kind).getState() == state;
			}
		});
		// Looks the job up again, so its state may already have moved past the one waited for.
		return job(kind);
	}

	/** Activities started since the last call, the newest last. */
	public List<Intent> started() {
		List<Intent> all = new ArrayList<Intent>();
		// Each call removes the intent it returns, so a later call sees only newer starts;
		// inserting at 0 reverses the order in which they come out.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
			all.add(0, i);
		return all;
	}

	/** Waits for the installer to open on this file. */
	public void awaitInstaller(final File apk) throws Exception {
		// Keeps every drained intent across polls, because started() removes them and they would
		// otherwise be lost.
		final List<Intent> seen = new ArrayList<Intent>();
		until(() -> {
			seen.addAll(started());
			for (Intent i : seen)
				if (installer(i, apk))
					return true;
			return false;
		});
	}

	public static boolean installer(Intent i, File apk) {
		// An intent counts only with ACTION_VIEW, the APK MIME type and a data path equal to the
		// file's path.
		return Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())
				&& i.getData().getPath().equals(apk.getPath());
	}

	/** The stub's APK of a catalog app. */
	public static byte[] apk(AppInfo a) throws Exception {
		// Resolved against the working directory; the name package_versionCode.apk follows the
		// catalog entry.
		return Files.readAllBytes(new File("stubs/apk/" + a.packageName + "_" + a.versionCode + ".apk").toPath());
	}

	/** Installs a launchable user app, as the system would. */
	public void install(String pkg, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		pi.versionName = "v" + versionCode;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.name = pkg;
		// Registers the package so the package manager reports it installed at this version.
		shadowOf(app.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		// Adds the package to launcher queries, so app lists that ask for launchable apps include
		// it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
	}
}
