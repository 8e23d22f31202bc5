/*
 * Keeps one update row's icon, name, old and new version, action layout and size views, plus the
 * UpdateListAdapter that built it, as the row's tag.
 */
package cn.dradario.apps;

import android.widget.TextView;

import cn.dradario.apps.ui.Gameupdatarightlayout;
import cn.dradario.apps.ui.RecycleImageView;

/***
 * 可更新游戏ViewHoler
 * 
 * 
 */
class UpdateViewHolder {

	/**
	 * Icon图标
	 */
	RecycleImageView icon;
	/**
	 * 游戏名称
	 */
	TextView name;
	/**
	 * 老版本
	 */
	TextView oldVersion;
	/**
	 * 最新版本
	 */
	TextView newVersion;
	/**
	 * 升级按钮
	 */
	Gameupdatarightlayout actionLayout;
	
	TextView size;
	
	final UpdateListAdapter owner;

	UpdateViewHolder(UpdateListAdapter adapter) {
		owner = adapter;
	}
}
