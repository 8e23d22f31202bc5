/*
 * Keeps one comment row's avatar, user name, time, floor and comment views, plus the
 * CommentListAdapter that built it, as the row's view tag.
 */
package cn.dradario.apps;

import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

/**
 * 评论列表项的ViewHolder
 * 
 */
class CommentViewHolder {

	/**
	 * 头像
	 */
	RecycleImageView icon;
	/**
	 * 用户名
	 */
	TextView userName;
	/**
	 * 时间
	 */
	TextView time;
	/**
	 * 楼层
	 */
	TextView floor;
	/**
	 * 评论内容
	 */
	TextView comment;

	final CommentListAdapter owner;

	CommentViewHolder(CommentListAdapter adapter) {
		super();
		owner = adapter;
	}
}
