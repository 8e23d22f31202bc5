/*
 * Builds storage paths for downloaded packages and cached images under AppConstants.cacheDir on
 * external storage, creating folders on demand. Every path comes through getDir, which returns
 * null when storage is not mounted, so callers must check first. Image names join a prefix to
 * AppUtils.md5 of the URL and, where given, the id, user name, width or type, so each kind of key
 * gets its own file.
 */
package cn.dradario.apps;

import android.os.Environment;

import java.io.File;

/**
 * Where downloads and cached images live on external storage: packages in
 * &lt;ext&gt;/nt/package/&lt;pkg&gt;_&lt;version&gt;.apk (or .zip), images in &lt;ext&gt;/nt/image/.
 * Every getter returns null when external storage is not mounted.
 */
public class FileCache {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Tells the user there is no storage; called after a getter returned null.
	 */
	public static void handleNoStorage() {
		NinetwoApplication.getInstance().toast("未检测到SD卡，请插入T卡");
	}

	public static boolean isValidFile(File file) {
		return file != null && file.exists() && file.isFile();
	}

	/**
	 * The download file of a package; a data-pack URL keeps its .zip suffix.
	 */
	public static File getApkFile(String packageName, String versionCode, String url) {
		File dir = getDir("package");
		if (dir == null) {
			return null;
		}
		// Example: a URL ending in ".ZIP" also keeps .zip, since it is lower-cased first; a null
		// URL gives .apk.
		String suffix = url != null && url.toLowerCase().endsWith(".zip") ? ".zip" : ".apk";
		return new File(dir, packageName + "_" + versionCode + suffix);
	}

	public static File getApkFile(AppInfo appInfo, String url) {
		return getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode), url);
	}

	/** Image keyed by an id (cache mode 1); none without a url. */
	public static File getIconFile(int id, String url) {
		// Example: id 12 gives a name starting "12_".
		return url == null ? null : imageFile(id + "_" + AppUtils.md5(url));
	}

	/** Image keyed by a user name; none for a comment without a user or an icon. */
	public static File getIconFile(String userName, String url) {
		if (userName == null || url == null)
			return null;
		return imageFile("u" + AppUtils.md5(userName) + "_" + AppUtils.md5(url));
	}

	/** Image keyed by a width (cache mode 2). */
	public static File getUrlFile(String url, int width) {
		// Different widths of one URL map to separate files.
		return imageFile("w" + width + "_" + AppUtils.md5(url));
	}

	/** Image keyed by a type (cache mode 6). */
	public static File getTempFile(int type, String url) {
		return imageFile("t" + type + "_" + AppUtils.md5(url));
	}

	/** File named by its URL alone. */
	public static File getFile(String url) {
		return imageFile(AppUtils.md5(url));
	}

	private static File imageFile(String name) {
		File dir = getDir("image");
		return dir == null ? null : new File(dir, name);
	}

	private static File getDir(String name) {
		if (!isAvailable()) {
			return null;
		}
		// cacheDir is joined to the name with no separator added, so it must end with one.
		File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.cacheDir + name);
		// mkdirs creates any missing parents and does nothing when the folder already exists.
		dir.mkdirs();
		return dir;
	}
}
