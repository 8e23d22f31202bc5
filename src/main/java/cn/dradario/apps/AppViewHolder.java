/*
 * Holds one app list row's icon, status text, name text and two extra image views, together with
 * the BoxAdapter it was built for.
 */
package cn.dradario.apps;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用列表项的ViewHolder
 * 
 */
class AppViewHolder {

	/**
	 * 列表中Item显示的图标
	 */
	ImageView icon;
	/**
	 * 显示下载状态
	 */
	TextView statusText;
	/**
	 * 显示应用名称
	 */
	TextView nameText;
	/**
	 * 按钮，可卸载／安装
	 */
	ImageView actionIcon;
	/**
	 * 另一个标志
	 */
	ImageView secondIcon;
	
	final BoxAdapter owner;

	AppViewHolder(BoxAdapter adapter) {
		owner = adapter;
	}
}
