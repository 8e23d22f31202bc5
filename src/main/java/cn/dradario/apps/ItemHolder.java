/*
 * Holds the icon and title views of one row, plus its IconListAdapter.
 */
package cn.dradario.apps;

import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

/**
 * List item
 */
class ItemHolder {
	final IconListAdapter adapter;
	RecycleImageView icon;
	TextView title;

	ItemHolder(IconListAdapter adapter) {
		this.adapter = adapter;
	}
}
