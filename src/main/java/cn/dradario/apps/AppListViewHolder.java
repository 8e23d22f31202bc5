/*
 * Holds the child views of one AppListAdapter row; they are filled once when the row is inflated
 * and reused on later binds.
 */
package cn.dradario.apps;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppListViewHolder {
	final AppListAdapter adapter;

	AppListViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView nameText;
	TextView versionText;
	ImageView actionIcon;
	TextView actionText;
	LinearLayout actionLayout;
}
