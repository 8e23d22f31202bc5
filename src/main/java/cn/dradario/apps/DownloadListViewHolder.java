/*
 * Keeps one download row's icon, name, rating, action icon, game type, size and download-count
 * views, plus the DownloadListAdapter that created the holder.
 */
package cn.dradario.apps;

import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

/**
 * 下载列表项的ViewHolder
 * 
 */
class DownloadListViewHolder
{

	RecycleImageView icon;
	TextView name;
	Rating rating;
	ImageView actionIcon;

	/**
	 *游戏所属分类
	 */
	TextView gameType;
	
	/**
	 *游戏大小
	 */
	TextView size;
	
	/**
	 * 下载人数
	 */
	TextView downloadCount;
	
	final DownloadListAdapter owner;

	DownloadListViewHolder(DownloadListAdapter adapter)
	{
		super();
		owner = adapter;
	}
}
