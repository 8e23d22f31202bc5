/*
 * Helpers for an app-download client: grid sizing, reading files that may be XOR-masked, error
 * logging, scanning downloaded APKs, small preferences under "nt", alarms, package lookup and
 * launch, string masking and a home-screen shortcut. Most methods stand alone, but some form
 * chains. scanApkPackages walks listApkPaths, then drops archives already installed at an equal or
 * higher version through hasInstalledVersion and removeDownloadedFile. launchApp goes through
 * launchAppAndReport and getLaunchIntent, createShortcut depends on findProviderAuthority, and
 * getLauncherPackageList filters through readPackageWhitelist. encodeString and decodeString share
 * the SITE_HOST byte key and must stay mirror images of each other.
 */
package cn.dradario.apps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.receiver.NinetwoReceiver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	// 编码/解码字符串时使用的密钥
	private static final String SITE_HOST = "www.apphost.example";

	/**
	 * Sizes a grid that is assumed to have two columns. The row count is ceil(items / 2), and the
	 * measured heights of the first that-many items are summed, plus one vertical spacing between
	 * each pair of rows. For example, 5 items give 3 rows, so the height is h0 + h1 + h2 + 2 *
	 * spacing. A grid with no adapter is left untouched.
	 */
	public static void setGridViewHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count % 2 == 1) {
				count = count / 2 + 1;
			} else {
				count /= 2;
			}
			int height = 0;
			for (int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, gridView);
				// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each item reports its
				// natural height.
				item.measure(0, 0);
				height += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = height + gridView.getVerticalSpacing() * (count - 1);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Yields null whenever loadDecryptedBytes does: a missing file, fewer than four available
	 * bytes, or any read error.
	 */
	public static InputStream openDecryptedStream(File file) {
		byte[] data = loadDecryptedBytes(file);
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		return null;
	}

	/**
	 * Mutates and returns the same drawable. Every colour row gets the same weights 0.213, 0.715
	 * and 0.072, which sum to 1.0, so red, green and blue all become the weighted luminance. Each
	 * channel is then shifted by -120, so white (255, 255, 255) becomes grey 135 and dark pixels
	 * clamp to 0. Alpha passes through unchanged via m[18].
	 */
	public static Drawable applyGrayscale(Drawable drawable, float amount) {
		ColorMatrix matrix = new ColorMatrix();
		float[] m = new float[20];
		float scale = 1;
		float rLum = 0.213f * scale;
		float gLum = 0.715f * scale;
		float bLum = 0.072f * scale;
		for (int i = m.length - 1; i > 0; --i) {
			m[i] = 0f;
		}
		m[18] = 1;
		m[12] = 1;
		m[6] = 1;
		m[0] = 1;
		// These assignments overwrite the diagonal ones at m[0], m[6] and m[12], so only the alpha
		// entry m[18] keeps its value of 1.
		m[0] = rLum;
		m[1] = gLum;
		m[2] = bLum;
		m[5] = rLum;
		m[6] = gLum;
		m[7] = bLum;
		m[10] = rLum;
		m[11] = gLum;
		m[12] = bLum;
		// Column 4 of each colour row is the additive offset in the 0..255 range, applied after
		// the weighted sum.
		m[4] = -30 * 4;
		m[9] = -30 * 4;
		m[14] = -30 * 4;
		matrix.set(m);
		drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
		return drawable;
	}

	/**
	 * Reads the whole file into memory. If the first four bytes form the marker int, that header
	 * is dropped and every following byte is XORed with AppConstants.appVersion. Otherwise the
	 * header is written back, so the result equals the raw file. Returns null when the file is
	 * absent, shorter than four bytes by available(), or when any exception occurs.
	 */
	public static byte[] loadDecryptedBytes(File file) {
		byte[] data = null;
		if (file != null && file.exists()) {
			InputStream inputStream = null;
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				inputStream = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				int available = inputStream.available();
				if (available < 4) {
					return data;
				}
				byteArrayOutputStream = new ByteArrayOutputStream(available);

				byte[] head = new byte[4];
				inputStream.read(head);
				int tag = 0;
				// Builds a big-endian int from the header; bytes 01 02 03 04 give 0x01020304. The
				// & 0xFF stops bytes of 0x80 or more from sign-extending into the higher bits.
				for (int i = 0; i < 4; i++) {
					tag = tag << 8;
					tag += (head[i] & 0xFF);
				}

				boolean doDecrypt = false;
				if (tag == 0x0F0F0F0F) {
					Logger.log("有编码");
					doDecrypt = true;
				} else {
					Logger.log("没有编码");
				}
				// Without the marker the four header bytes are ordinary content, so they must
				// precede the rest of the stream.
				if (!doDecrypt) {
					byteArrayOutputStream.write(head);
				}

				int count = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					if (doDecrypt) {
						for (int i = 0; i < count; i++) {
							// The byte is sign-extended to an int before the XOR, but the cast
							// back to byte keeps only the low 8 bits, so the extension has no
							// effect on the result.
							int second = buffer[i];
							buffer[i] = (byte) (second ^ AppConstants.appVersion);
						}
					}
					byteArrayOutputStream.write(buffer, 0, count);
				}

				data = byteArrayOutputStream.toByteArray();
			} catch (Exception e) {
				System.out.println(e.getClass());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Returns false on any exception, possibly after
	 * a partial write. Neither stream is closed here, so the caller keeps ownership of both.
	 */
	public static boolean copyStream(InputStream in, OutputStream out) {
		try {
			byte buffer[] = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 将异常堆栈追加写入日志文件，未指定文件时写入SD卡的Log/log.txt
	 * 
	 * @param excep
	 *            要记录的异常对象
	 */
	public static void writeErrorLog(Exception excep, File log) {

		OutputStream bos = null;
		// Left-justified, 25-character column used for the time field of every line.
		String message = "%-25s";
		if (log == null) {
			final File logDir = new File(Environment.getExternalStorageDirectory(), "Log");
			// If "Log" is missing, or exists as a plain file, mkdir is attempted. When that fails,
			// nothing is logged at all.
			if ((!logDir.exists() || logDir.isFile()) && !logDir.mkdir()) {
				return;
			}
			log = new File(logDir, "log.txt");
			// The column header is written only when log.txt is first created. A caller-supplied
			// file never gets one.
			if (!log.exists() || log.isDirectory()) {
				try {
					bos = new FileOutputStream(log, true);
					bos.write((String.format(message, "Time") + "Message\n" + String.format(message, "-------------")
							+ "-----------\n").getBytes());
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}

		}

		try {
			bos = new FileOutputStream(log, true);
			// Each entry is a separator, then a timestamped line with the exception class name,
			// then one timestamped line per stack frame, all appended to the file.
			StackTraceElement[] stackTrace = excep.getStackTrace();
			StringBuilder builder = new StringBuilder();
			builder.append(String.format(message, "-------------")).append("\n");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

			builder.append(String.format(message, format.format(new Date()))).append(excep.getClass().getName())
					.append("\n");
			for (StackTraceElement element : stackTrace) {
				builder.append(String.format(message, format.format(new Date()))).append("    ").append(element.toString())
						.append("\n");
			}
			bos.write(builder.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {

				}
		}
	}

	/**
	 * Lists only direct children of <external storage>/nt/package whose names end in ".apk"
	 * (case-sensitive). A missing directory makes listFiles return null, which yields an empty
	 * list.
	 */
	private static ArrayList listApkPaths() {
		ArrayList paths = new ArrayList();

		String dirPath = Environment.getExternalStorageDirectory() + "/nt/package";
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".apk")) {
					paths.add(dirPath + "/" + file.getName());
				}
			}
		}

		return paths;
	}

	/**
	 * 扫描已经下载的apk文件，返回尚未安装的应用列表，已安装的删除其文件
	 */
	public static ArrayList scanApkPackages(Context context) {
		ArrayList apps = new ArrayList();

		List paths = listApkPaths();
		for (int i = 0; i < paths.size(); i++) {
			String path = (String) paths.get(i);

			PackageManager pm = context.getPackageManager();
			// Archives the PackageManager cannot parse give null and are skipped without being
			// deleted.
			PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				AppEntry entry = new AppEntry();

				ApplicationInfo applicationInfo = info.applicationInfo;
				// Pointing both source paths at the archive lets loadIcon and loadLabel read
				// resources from an APK that is not installed.
				applicationInfo.sourceDir = path;
				applicationInfo.publicSourceDir = path;

				entry.versionName = info.versionName;
				entry.versionCode = info.versionCode;
				entry.packageName = info.packageName;

				// Checked before loading the icon, so archives whose app is already installed cost
				// no resource loading and have their file or download job removed.
				if (hasInstalledVersion(context, info.packageName, info.versionCode)) {
					removeDownloadedFile(path);
					continue;
				}

				entry.icon = applicationInfo.loadIcon(pm);
				entry.iconUrl = path;
				entry.name = applicationInfo.loadLabel(pm).toString();

				apps.add(entry);
			}

		}

		return apps;
	}

	/**
	 * Coordinates are stored as floats, so precision beyond about seven significant digits is
	 * lost. The key "longitue" must match the spelling in getSavedLocation.
	 */
	public static void saveLocation(Context context, double longitue, double latitude) {
		SharedPreferences preferences = context.getSharedPreferences("nt", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putFloat("longitue", (float) longitue);
		ed.putFloat("latitude", (float) latitude);
		ed.commit();
	}

	/**
	 * When nothing was saved yet, returns (0.0, 0.0). The first element is longitude and the
	 * second is latitude.
	 */
	public static Pair getSavedLocation(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("nt", Context.MODE_PRIVATE);
		float longitue = preferences.getFloat("longitue", 0);
		float latitude = preferences.getFloat("latitude", 0);

		return new Pair((double) longitue, (double) latitude);
	}

	/**
	 * A null area is ignored, and any previously saved value is kept.
	 */
	public static void saveArea(Context context, String area) {
		if (area != null) {
			SharedPreferences preferences = context.getSharedPreferences("nt", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putString("area", area);
			ed.commit();
		}
	}

	public static String getSavedArea(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("nt", Context.MODE_PRIVATE);
		return preferences.getString("area", "");
	}

	/**
	 * The minutes are converted to milliseconds, so 30 becomes 1,800,000, and the first wake-up
	 * comes one interval from now. The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one
	 * PendingIntent, so a later call replaces the earlier repeating alarm instead of adding
	 * another.
	 */
	public static void scheduleRepeatingAlarm(Context context, long minute) {
		Logger.log("设置唤醒：" + minute);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NinetwoReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long interval = minute * 60 * 1000;
		long firstTime = System.currentTimeMillis();
		firstTime += interval;
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval, pendingIntent);
	}

	public static void installApk(Context context, File apkFile) {
		Logger.log("安装包 ---> " + apkFile);
		if (context != null && apkFile != null) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(installIntent);
		}
	}

	/**
	 * The input is treated as kilobytes: 500 gives "500K", 1536 gives "1.5MB", and 2097152 gives
	 * "2G". DecimalFormat "#.##" drops trailing zeros, so 2048 gives "2MB".
	 */
	public static String formatSize(int size) {
		DecimalFormat formatter = new DecimalFormat("#.##");
		return size / 1024 < 1 ? size + "K" : size / 1048576 < 1 ? formatter.format((size * 1.0) / 1024)
				+ "MB" : size / 1073741824 < 1 ? formatter.format((size * 1.0) / 1048576) + "G" : formatter
				.format(((size * 1.0) * 1024) / 1073741824) + "G";
	}

	/**
	 * Package names are compared ignoring case. The method returns true if any installed copy has
	 * a versionCode at least the archive's; for example, installed 12 against archive 10 returns
	 * true.
	 */
	private static boolean hasInstalledVersion(Context context, String packageName, int versionCode) {
		boolean result = false;
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		for (int j = 0; j < installedPackages.size(); j++) {
			if (installedPackages.get(j).packageName.equalsIgnoreCase(packageName)
					&& installedPackages.get(j).versionCode >= versionCode) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 判断email地址
	 */
	public static boolean isValidEmail(String email) {
		boolean result = false;

		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String md5(String value) {
		String hexStr = "";
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(value.getBytes("utf-8"));
			byte[] digest = instance.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < digest.length; i++) {
				int temp = digest[i];
				// Maps a signed byte to 0..255 and pads single digits. For example, byte -1
				// becomes 255 and then "ff", and byte 10 becomes "0a".
				if (temp < 0) {
					temp += 256;
				}
				if (temp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(temp));
			}
			instance.reset();
			hexStr = sb.toString();
			hexStr = hexStr.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("系统加密异常" + e);
			return null;
		} catch (UnsupportedEncodingException e) {
			System.out.println("系统加密异常编码" + e);
			return null;
		}
		return hexStr;
	}

	public static void showToast(Context context, String msg, int color) {
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		TextView tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(msg);
		// A color of 0 means "use R.color.white", so fully transparent black can never be
		// requested.
		if (color == 0) {
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv.setTextColor(color);
		}
		tv.setTextSize(20);
		toast.setView(tv);
		toast.show();
	}

	public static boolean isSystemApp(Context context) {
		// Checks the calling app's own flags, not those of any other package.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
	}

	/**
	 * Writes each UTF-8 byte, read as unsigned, plus the key byte at i % key length, as "%"
	 * followed by the decimal sum. Each sum lies in 0..510. For example, text byte 65 with key
	 * byte 100 gives "%165". If UTF-8 is unsupported, the input is returned unchanged.
	 */
	public static String encodeString(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("utf-8");
			byte[] keys = SITE_HOST.getBytes();

			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				builder.append("%" + ((bytes[i] & 0xFF) + (keys[i % keys.length] & 0xFF)));
			}

			text = builder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Compiled once and shared; each call creates its own Matcher.
	 */
	private static final Pattern digitPattern = Pattern.compile("\\d+");

	/**
	 * Reverses encodeString. Every run of digits is read, whatever separates them, and the key
	 * byte at the same index is subtracted, so "%165" with key byte 100 gives 65. The resulting
	 * bytes are decoded as UTF-8. Null, empty or digit-free input is returned as is, but any plain
	 * text that contains digits would be transformed, so only encoded text should be passed in.
	 */
	public static String decodeString(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}

		Matcher matcher = digitPattern.matcher(text);
		List<Integer> chars = new ArrayList<Integer>();
		while (matcher.find()) {
			try {
				String digitStr = matcher.group();
				// A digit run too long for an int throws NumberFormatException, which makes the
				// method return the original text.
				chars.add(Integer.valueOf(digitStr));
			} catch (Exception e) {
				e.printStackTrace();
				return text;
			}
		}

		if (chars.size() > 0) {
			try {
				byte[] bytes = new byte[chars.size()];
				byte[] keys = SITE_HOST.getBytes();

				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) (((Integer) chars.get(i)).intValue() - (keys[i % keys.length] & 0xFF));
				}
				text = new String(bytes, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return text;
			}

		}

		return text;
	}

	/**
	 * Returns the authority of the first provider, across all installed packages, whose read or
	 * write permission contains the given text as a substring. The read permission is checked
	 * before the write permission. The search order follows getInstalledPackages. Returns null if
	 * nothing matches or the permission is null.
	 */
	public static String findProviderAuthority(Context context, String permission) {
		if (permission == null) {
			return null;
		}

		String authority = null;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packages != null) {
			for (PackageInfo info : packages) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (provider.readPermission != null && provider.readPermission.contains(permission)) {
							authority = provider.authority;
							Logger.log(provider);
							return authority;
						}
						if (provider.writePermission != null && provider.writePermission.contains(permission)) {
							authority = provider.authority;
							Logger.log(provider);
							return authority;
						}
					}
				}
			}
		}

		return authority;
	}

	public static String getSimSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager returns null when no subscriber ID is available.
		return tm.getSubscriberId();
	}

	/**
	 * Locates the launcher's settings provider by its READ_SETTINGS permission and looks in its
	 * favorites table for a row titled with app_name. The install broadcast is sent only when no
	 * such row exists. A missing authority or a null cursor means nothing is sent, and any
	 * exception, such as a denied query, is logged and swallowed.
	 */
	public static void createShortcut(Context context) {
		Logger.log("创建快捷方式");

		try {
			String authority = findProviderAuthority(context, "android.launcher.permission.READ_SETTINGS");
			Logger.log("authority -> " + authority);
			if (authority != null) {
				Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");

				String appName = context.getString(R.string.app_name);
				ContentResolver cr = context.getContentResolver();
				Cursor cursor = cr.query(CONTENT_URI, null, "title=?", new String[] { appName }, null);
				Logger.log("cursor -> " + cursor);
				if (cursor != null) {
					Logger.log("cursor count -> " + cursor.getCount());
					if (cursor.getCount() == 0) {
						Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
						intent.putExtra("duplicate", false);
						intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
						Parcelable icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), R.drawable.ic_launcher);
						intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

						// The shortcut opens MainActivity with the same MAIN/LAUNCHER action and
						// category as the app-drawer icon.
						Intent it = new Intent(context.getApplicationContext(), MainActivity.class);
						it.setAction(Intent.ACTION_MAIN);
						it.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);

						context.sendBroadcast(intent);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger.log("exception: createShortcut -> " + e.getClass().getName());
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件路径,删除已下载的文件，一般是通过扫描手机SD卡apk的地址的方法[scanApkPackages]
	 * 
	 * @param path
	 *            apk文件路径
	 */
	private static void removeDownloadedFile(String path) {
		// 记录当前的删除任务表中是否有此任务，默认无
		boolean isHaveJob = false;

		// 获取到下载任务表实例
		DownloadManager downloadManager = NinetwoApplication.getDownloadManagerInstance();

		// Every job whose file path equals path exactly, as a string, is handed to removeTask. The
		// paths built by listApkPaths (directory + "/" + name) must therefore match the format of
		// job.getFile().getPath().
		List<DownloadJob> tasks = downloadManager.getJobs();

		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadJob job = tasks.get(i);
			File file = job.getFile();
			String name = file.getPath();
			if (name.equals(path)) {
				downloadManager.removeTask(job);
				isHaveJob = true;
			}
		}

		// The file is deleted directly only when no download job matched it.
		if (!isHaveJob) {
			// 不存在该删除任务
			File file = new File(path);
			// 删除文件
			if (file != null) {
				file.delete();
			}
		}

	}

	/**
	 * 判断app是否已安装
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 * @return 安装了返回true，否则false
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Trims the name before lookup. A null name returns false, and an empty one fails the
		// lookup and also returns false.
		boolean result = false;
		PackageManager pm = context.getPackageManager();

		if (packageName != null) {
			try {
				pm.getPackageInfo(packageName.trim(), PackageManager.GET_GIDS);
				result = true;
			} catch (NameNotFoundException e) {
			}
		}
		return result;
	}

	/**
	 * Same result as isPackageInstalled, except that null or empty names are rejected before
	 * calling PackageManager.
	 */
	public static boolean hasPackage(Context context, String packageName) {
		boolean result = true;
		if (packageName == null || packageName.length() == 0) {
			result = false;
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getPackageInfo(packageName.trim(), PackageManager.GET_GIDS);
			} catch (NameNotFoundException e) {
				result = false;
			}
		}

		return result;
	}

	public static int getVersionCode(Context context, String packageName) {
		// Stays -1 for a null, empty or uninstalled package.
		int versionCode = -1;

		if (packageName == null || packageName.length() == 0) {

		} else {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName.trim(), PackageManager.GET_GIDS);
				versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {

			}
		}

		return versionCode;
	}

	/**
	 * 获取已安装的手机应用列表（不含白名单中的应用），以逗号分隔
	 */
	public static String getLauncherPackageList(Context context) {
		// Collects packages that have a launcher activity, in query order and without duplicates,
		// excluding exact matches from the whitelist. They are joined with commas and no trailing
		// comma. For example, a, b, a, c with "b" whitelisted gives "a,c", and no matches give "".
		// A null whitelist means no filtering.
		StringBuilder builder = new StringBuilder();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);

		List list = new ArrayList();
		if (resolveInfos != null) {
			List whiteList = readPackageWhitelist(context);
			for (ResolveInfo info : resolveInfos) {
				String packageName = info.activityInfo.packageName;
				boolean contains = false;
				if (whiteList != null && whiteList.size() > 0) {
					Iterator whiteIterator = whiteList.iterator();
					while (whiteIterator.hasNext()) {
						String str = (String) whiteIterator.next();
						if (str != null && str.equals(packageName)) {
							contains = true;
							break;
						}
					}
				}

				if (!contains) {
					if (!list.contains(packageName)) {
						list.add(packageName);
					}
				}
			}
		}

		if (list.size() > 0) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				builder.append((String) iterator.next()).append(",");
			}
		}
		String result = builder.toString();
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * Returns one entry per line of R.raw.package_whitelist, trimmed. Lines that are exactly empty
	 * are skipped, but whitespace-only lines become "" and are kept. Returns null on any read
	 * failure.
	 */
	public static List readPackageWhitelist(Context context) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(R.raw.package_whitelist);
			List list = new ArrayList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (!"".equals(line)) {
					list.add(line.trim());
				}
			}

			Logger.log("list -> " + list);

			return list;

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 启动app
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            要启动apk的包名
	 * @return 启动成功返回true
	 */
	public static boolean launchApp(Context context, String packageName) {
		// An appId of -1 means launchAppAndReport never records a usage action.
		return launchAppAndReport(context, packageName, -1);
	}

	/**
	 * 启动上报使用应用
	 */
	public static boolean launchAppAndReport(Context context, String packageName, int appId) {
		// The usage action is uploaded only for a positive appId and only after startActivity
		// returns. Exceptions from startActivity are not caught here, unlike in launchGame.
		boolean result = false;
		Intent intent = getLaunchIntent(context, packageName);
		if (intent != null) {
			context.startActivity(intent);
			if (appId > 0) {
				UserActionStore.uploadAction(new UserAction(appId, UserAction.ACTION_START_GAME), context);
			}
			result = true;
		}

		return result;
	}

	/**
	 * No NEW_TASK flag is added, unlike installApk, so this relies on being called with an
	 * Activity context.
	 */
	public static void uninstallPackage(Context context, String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

	/**
	 * Scans every launcher activity and takes the first whose package equals the name exactly,
	 * without trimming. It returns an explicit component intent with NEW_TASK, or null when the
	 * name is blank or no activity matches.
	 */
	public static Intent getLaunchIntent(Context context, String packageName) {

		Intent result = null;

		if (packageName != null && !packageName.trim().equals("")) {
			PackageManager manager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> list = manager.queryIntentActivities(mainIntent, 0);
			ResolveInfo info = null;
			if (list != null) {
				for (int i = 0, size = list.size(); i < size; i++) {
					ResolveInfo temp = list.get(i);
					if (packageName.equals(temp.activityInfo.packageName)) {
						info = temp;
						break;
					}
				}
			}

			if (info == null) {

			} else {
				ComponentName component = new ComponentName(packageName, info.activityInfo.name);
				Intent intent = new Intent();
				intent.setComponent(component);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				result = intent;
			}
		}

		return result;
	}

	public static boolean isBlank(String value) {
		return (value == null || value.trim().equals(""));
	}

	/**
	 * A String argument picks the String overload; this one handles other CharSequence types by
	 * converting them with toString first.
	 */
	public static boolean isBlank(CharSequence value) {
		return (value == null || value.toString().trim().equals(""));
	}

	/**
	 * Uses PackageManager's own launch intent for the trimmed name. Any startActivity exception is
	 * caught, and false is returned.
	 */
	public static boolean launchGame(Context context, String packageName) {
		boolean result = false;
		Logger.log("启动游戏-->" + packageName + "|");
		if (packageName != null) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName.trim());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the package is not installed. The name is not trimmed.
	 */
	public static String getVersionName(Context context, String packageName) {
		String result = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			result = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (NameNotFoundException e) {

		}

		return result;

	}

	/**
	 * Returns 0 rather than -1 for a missing package, unlike getVersionCode, and does not trim the
	 * name.
	 */
	public static int getInstalledVersionCode(Context context, String packageName) {
		int result = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			result = packageManager.getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			result = 0;
		}

		return result;
	}

	public static boolean isEmptyCollection(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Parses only the first signing certificate as X.509 and logs its key, algorithm, serial
	 * number and subject. Every path returns "", so the return value carries no information.
	 */
	public static String logSignatureInfo(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			Logger.log(signatures[0].toCharsString());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signatures[0]
					.toByteArray()));
			Logger.log("public key:" + cert.getPublicKey());
			Logger.log("public key:" + cert.getPublicKey().getFormat());
			Logger.log("public key:" + new String(cert.getPublicKey().getEncoded()));
			Logger.log("sign name:" + cert.getSigAlgName());
			Logger.log("sign number:" + cert.getSerialNumber().toString());
			Logger.log("sign dn:" + cert.getSubjectDN().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
