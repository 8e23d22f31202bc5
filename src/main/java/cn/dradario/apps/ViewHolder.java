/*
 * Caches one row's views, filled in AppListAdapter2.createView and read back from the row tag by
 * bindView.
 */
package cn.dradario.apps;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

class ViewHolder {//视图包装类，用于缓存视图
	RecycleImageView icon;
	TextView name;
	Rating rating;
	LinearLayout action;
	TextView status;
	final AppListAdapter2 owner;

	ViewHolder(final AppListAdapter2 owner) {
		this.owner = owner;
	}
	
}
