/*
 * Pins where FileCache puts files when external storage is mounted. APKs go under nt/package as
 * packageName_versionCode with the URL's extension, and icons go under nt/image with a name that
 * depends on the id. With storage unmounted every getter returns null, and handleNoStorage posts a
 * toast to the main looper.
 */
package cn.dradario.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void downloadAndImageFilesLiveUnderNtOnExternalStorage() {
		// Without a mounted state the getters would return null, as the second test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File nt = new File(Environment.getExternalStorageDirectory(), "nt");
		AppInfo app = new AppInfo();
		app.packageName = "com.example.chess";
		app.versionCode = 7;
		app.apkUrl = "http://127.0.0.1/chess.apk";
		// The job is created on the AppInfo form, readiness is checked on the package form.
		File apk = FileCache.getApkFile(app, app.apkUrl);
		assertEquals(new File(nt, "package/com.example.chess_7.apk"), apk);
		// The string form with "7" gives the same file as versionCode 7 on the AppInfo form.
		assertEquals(apk, FileCache.getApkFile(app.packageName, "7", app.apkUrl));
		// A .zip URL keeps the .zip extension, so data packs and APKs do not share a name.
		assertEquals(new File(nt, "package/com.example.chess_7.zip"),
				FileCache.getApkFile(app, "http://127.0.0.1/chess.zip"));
		File icon = FileCache.getIconFile(5, app.apkUrl);
		assertEquals(new File(nt, "image"), icon.getParentFile());
		// Ids 5 and 6 give different files for the same URL.
		assertNotEquals(icon, FileCache.getIconFile(6, app.apkUrl));
		// A directory does not count as a valid file, and null gives false.
		assertFalse(FileCache.isValidFile(apk.getParentFile()));
		assertFalse(FileCache.isValidFile(null));
	}

	@Test
	public void withoutStorageGettersGiveNullAndTheUserIsTold() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(FileCache.isAvailable());
		assertNull(FileCache.getApkFile("com.example.chess", "7", "http://127.0.0.1/chess.apk"));
		assertNull(FileCache.getIconFile(5, "http://127.0.0.1/icon.png"));
		assertNull(FileCache.getFile("http://127.0.0.1/splash.png"));
		FileCache.handleNoStorage();
		// The toast is posted to the main looper, so it exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未检测到SD卡，请插入T卡", ShadowToast.getTextOfLatestToast());
	}
}
