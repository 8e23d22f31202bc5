/*
 * Plain holder for an installed app's icon, name, package and version.
 */
package cn.dradario.apps;

import android.graphics.drawable.Drawable;

public class AppEntry {
	public String iconUrl;
	public Drawable icon;
	public String name;
	public String versionName;
	public String packageName;
	public int versionCode;
}
