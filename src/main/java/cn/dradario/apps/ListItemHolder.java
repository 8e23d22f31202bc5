/*
 * Caches one ImageListAdapter row's icon and title views; createView fills it and bindView reads
 * it.
 */
package cn.dradario.apps;

import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

/**
 * ListItem
 */
class ListItemHolder {
	final ImageListAdapter adapter;
	RecycleImageView icon;
	TextView title;

	ListItemHolder(ImageListAdapter adapter) {
		this.adapter = adapter;
	}
}
