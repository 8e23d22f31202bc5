/*
 * Base for helpers that work with installed packages. It caches the PackageManager and
 * NotificationManager from the given Context and gives subclasses such as GameUpdateNotifier
 * checks for version, package list, system flag and network.
 */
package cn.dradario.apps;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public abstract class PackageHelperBase {

	protected Context context;
	protected PackageManager packageManager;

	protected NotificationManager notificationManager;

	public PackageHelperBase(Context context) {
		this.context = context;
		this.packageManager = this.context.getPackageManager();
		this.notificationManager = (NotificationManager)context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	protected int getVersionCode(String packageName) {
		// Integer.MAX_VALUE stays as the result for a package that is not installed, so a "server
		// version greater" test is false for it.
		int versionCode = Integer.MAX_VALUE;
		try {
			PackageInfo packageInfo = this.packageManager.getPackageInfo(
					packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		return versionCode;
	}
	
	protected String getInstalledPackageNames(boolean includeSystem) {

		List<PackageInfo> packageInfos = this.packageManager
				.getInstalledPackages(0);
		StringBuilder builder = new StringBuilder();
		for (PackageInfo packageInfo : packageInfos) {
			try {
				// A package removed between the listing and this lookup throws and is skipped.
				ApplicationInfo applicationInfo = this.packageManager
						.getApplicationInfo(packageInfo.packageName, 0);
				if (!includeSystem&&(applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) !=0) {
					continue;
				}
				builder.append(packageInfo.packageName).append(",");
			} catch (NameNotFoundException e) {
				continue;
			}
		}
		String result = builder.toString();
		// remove trailing comma
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	protected boolean isNetworkUsable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		Logger.log("networkInfo -> " + networkInfo);
		if (networkInfo == null) {
			return false;
		}
		if (!networkInfo.isAvailable()) {
			return false;
		}
		String type = networkInfo.getTypeName();
		Logger.log("type name -> " + type);
		// Wi-Fi always counts as usable. Mobile counts only when its lowercased extra info
		// contains "3g" or "ct", and a null extra info becomes an empty string that matches
		// neither. Any other type is not usable.
		if ("wifi".equalsIgnoreCase(type)) {
			return true;
		} else if ("mobile".equalsIgnoreCase(type)) {
			type = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toLowerCase();
			Logger.log("extra info -> " + type);
			if (type.contains("3g")) {
				return true;
			}
			if (type.contains("ct")) {
				return true;
			}
		}
		return false;
	}
	
	protected boolean isSystemApp(String packageName) {
		try {
			ApplicationInfo applicationInfo = this.packageManager
					.getApplicationInfo(packageName, 0);
			// An unknown package prints its stack trace and is reported as not a system app.
			return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
