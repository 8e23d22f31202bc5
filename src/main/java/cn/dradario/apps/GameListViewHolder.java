/*
 * Keeps one game row's icon, name, rating, download view, type, size and download-count views,
 * plus the GameListAdapter that built it. createView fills these and stores the holder as the
 * row's tag, which bindView reads.
 */
package cn.dradario.apps;

import android.widget.TextView;

import cn.dradario.apps.ui.GameListDowmloadView;
import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

/**
 * 列表显示游戏的ViewHolder
 * 
 */
class GameListViewHolder {
	/*
	 * 列表中Item显示的图标
	 */
	RecycleImageView icon;
	/*
	 * 显示应用名称
	 */
	TextView name;
	/*
	 * 应用评分
	 */
	Rating rating;
	/*
	 * 下载按钮
	 */
	GameListDowmloadView download;
	
	/*
	 *游戏所属分类
	 */
	TextView gameType;
	
	/*
	 *游戏大小
	 */
	TextView size;
	
	/*
	 * 下载人数
	 */
	TextView downloadCount;
	
	final GameListAdapter owner;
	
	GameListViewHolder(GameListAdapter adapter)
	{
		
		owner = adapter;
		
	}
	
}
