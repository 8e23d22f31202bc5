/*
 * Refreshes a service's app list: it drops uninstalled apps, reads the launcher package names as
 * one comma-separated string, and sends them to the API client in batches. Each returned app that
 * is installed here gets action state 4 and, where possible, its local label as its name. Every
 * returned batch, including apps not installed, is handed to addGames. A single state event is
 * posted only after all batches, and not at all when the package list is empty.
 */
package cn.dradario.apps.service;

import android.content.pm.PackageManager;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;

class LabelLoader implements Runnable {
	final StateService service;

	LabelLoader(StateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.removeUninstalledApps();
		String packages = AppUtils.getLauncherPackageList(this.service);
		if (packages == null || packages.length() == 0) {
			// This early return, like the one below, skips postStateEvent, so listeners get no
			// event for an empty package list.
			return;
		}
		String[] packageNames = packages.split(",");
		if (packageNames == null || packageNames.length == 0) {
			return;
		}
		int length = packageNames.length;
		// package names are queried in batches of 30
		int execCount = length % 30 == 0 ? length / 30 : length / 30 + 1;
		// Example: with 61 names execCount is 3, and the inner loop takes indices 0–29, 30–59 and
		// then only 60.
		for (int i = 0; i < execCount; i++) {
			StringBuilder sb = new StringBuilder();
			for (int j = i * 30; j < (i + 1) * 30 && j < length; j++) {
				sb.append(packageNames[j]).append(",");
			}
			packages = sb.toString();
			// Each name is followed by a comma, so the trailing one is cut off before the batch is
			// sent.
			if (packages.endsWith(",")) {
				packages = packages.substring(0, packages.lastIndexOf(","));
			}
			AppInfo[] apps = service.apiClient.getInstalledApps(9, packages);
			if (apps != null && apps.length > 0) {
				for (AppInfo app : apps) {
					if (AppUtils.hasPackage(this.service, app.packageName)) {
						app.actionState = 4;
						try {
							CharSequence label = this.service.getPackageManager()
									.getApplicationLabel(this.service.getPackageManager().getApplicationInfo(app.packageName, PackageManager.GET_META_DATA));
							// Only a non-empty String label replaces the name; any other
							// CharSequence, or a missing package, keeps the name the server sent.
							if (label != null && (label instanceof String) && label.length() > 0) {
								app.name = ((String) label);
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				service.addGames(apps);
			}
		}
		service.postStateEvent();
	}
}
