/*
 * Creates home-screen shortcuts by broadcasting the launcher install intent, after first checking
 * the launcher's favorites table to avoid a duplicate. Both create methods follow one path: read a
 * title from resources, ask queryShortcutStatus, and build a launcher intent for installShortcut
 * only when the status is 0. The status query finds the launcher's content provider through
 * findProviderAuthority, which scans installed packages for a provider guarded by a matching
 * permission. Results come back as a Pair of a Boolean and a message, and the message is null on
 * success.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import cn.dradario.apps.activity.BoxWidgetActivity;
import cn.dradario.apps.activity.MainActivity;

import java.util.List;

public class ShortcutHelper {

	/**
	 * Returns (false, message) when the status is non-zero, else (true, null) once the broadcast
	 * is sent; success means the broadcast was sent, not that a launcher accepted it.
	 */
	public static Pair createGameShortcut(Context context) {
		Logger.log("创建我的游戏快捷方式");
		String title = context.getString(R.string.main_shortcut_title);
		int status = queryShortcutStatus(context, title, context.getPackageName());
		if (status == -1) {
			return new Pair(false, ("创建失败"));
		} else if (status > 0) {
			return new Pair(false, ("快捷方式已经存在"));
		} else {
			Intent gameIntent = new Intent(context.getApplicationContext(), BoxWidgetActivity.class);
			gameIntent.setAction(Intent.ACTION_MAIN);
			gameIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			installShortcut(context, title, R.drawable.game_icon, gameIntent);
			return new Pair(true, null);
		}
	}
	
	public static Pair createMainShortcut(Context context) {
		Logger.log("创建主入口快捷方式");		
		String title = context.getResources().getString(R.string.app_name);
		int status = queryShortcutStatus(context, title, context.getPackageName());
		if (status == -1) {
			return new Pair(false, ("创建失败"));
		} else if (status > 0) {
			return new Pair(false, ("快捷方式已经存在"));
		} else {
			Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
			mainIntent.setAction(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			installShortcut(context, title, R.drawable.app_icon, mainIntent);
			return new Pair(true, null);
		}
	}
	
	

	/**
	 * Returns 1 when no provider is found or the cursor is null, so an unreadable launcher counts
	 * as already holding the shortcut and callers skip creation. Otherwise it counts the rows with
	 * this title, and the result becomes 0 if none of them has an intent string containing
	 * packageName. Example: two rows titled "Games" whose intents name other packages give 0,
	 * while a match on this package keeps the count at 2.
	 */
	public static int queryShortcutStatus(Context context, String title, String packageName) {
		int status = 1;
		String authority = findProviderAuthority(context, "android.launcher.permission.READ_SETTINGS");
		Logger.log("authority -> " + authority);
		if (authority == null) {
			return status;
		}
		String URI_QUERY_LAUNCHER = "content://" + authority + "/favorites?notify=true";
		Cursor cursor = context.getContentResolver().query(Uri.parse(URI_QUERY_LAUNCHER), null, "title=?", new String[] { title }, null);
		Logger.log("cursor -> " + cursor);
		if (cursor == null) {
			// 查询快捷方式信息失败
			status = 1;
		} else {
			status = cursor.getCount();
			if (status > 0) {
				boolean matched = false;
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						String intentStr = cursor.getString(cursor.getColumnIndex("intent"));
						if (intentStr != null && intentStr.contains(packageName)) {
							matched = true;
							break;
						}
						cursor.moveToNext();
					}
				}
				if (!matched) {
					status = 0;
				}
			}
			cursor.close();
		}
		return status;
	}

	/**
	 * Returns the authority of the first provider, in installed-package order, whose read
	 * permission or else write permission contains pattern as a substring, so a name with a prefix
	 * such as "com." also matches; returns null if pattern is null or nothing matches.
	 */
	public static String findProviderAuthority(Context context, String pattern) {
		if (pattern == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		String authority = null;
		List<PackageInfo> packageinfos = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packageinfos == null) {
			return null;
		}
		for (PackageInfo pak : packageinfos) {
			ProviderInfo[] providers = pak.providers;
			if (providers != null) {
				for (ProviderInfo provider : providers) {
					if (provider.readPermission != null && provider.readPermission.contains(pattern)) {
						authority = provider.authority;
						Logger.log("provider --> " + provider.readPermission);
						return authority;
					}
					if (provider.writePermission != null && provider.writePermission.contains(pattern)) {
						authority = provider.authority;
						Logger.log("provider --> " + provider.writePermission);
						return authority;
					}
				}
			}
		}
		return authority;
	}

	public static void installShortcut(Context context, String desc, int iconId, Intent intent) {
		Logger.log("创建快捷方式");
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, desc);
		ShortcutIconResource shortcutIconResource = ShortcutIconResource.fromContext(context.getApplicationContext(), iconId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcut);
	}
}
