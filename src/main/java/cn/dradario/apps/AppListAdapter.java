/*
 * List adapter for app entries that shows an icon, name, version and one action per row. The mode
 * set at construction decides the action's icon and label here, and also what
 * AppActionClickListener does when the action area is tapped. Each row is inflated once and reused
 * through an AppListViewHolder stored as the view's tag.
 */
package cn.dradario.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	public static final int TYPE_INSTALLED = 0;
	public static final int TYPE_DOWNLOADED = 1;
	/**
	 * 模式
	 */
	int mode = 0;
	/**
	 * 上下文
	 */
	Context context;
		
	private LayoutInflater inflater;

	/**
	 * items
	 */
	ArrayList items;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param items
	 * @param mode
	 */
	public AppListAdapter(Context context, ArrayList items, int mode) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
	}

	/**
	 * 设置items
	 * 
	 * @param items
	 */
	public void setItems(ArrayList items) {
		// If a different list is passed, the previous list object is emptied before it is
		// replaced, so a caller still holding it sees it cleared. No refresh is triggered; the
		// caller must call notifyDataSetChanged.
		if (this.items != items)
			this.items.clear();
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null here; the constructor stores whatever it is given.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		AppListViewHolder viewHolder;
		// On a row's first use, the layout is inflated, its child views are looked up once, and
		// they are kept in the holder.
		if (convertView == null) {
			viewHolder = new AppListViewHolder(this);
			convertView = inflater.inflate(R.layout.downloaded_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.downloaded_icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.app_name_label);
			viewHolder.versionText = (TextView) convertView
					.findViewById(R.id.app_version_label);
			viewHolder.actionIcon = (ImageView) convertView
					.findViewById(R.id.fileManageImage);
			viewHolder.actionText = (TextView) convertView
					.findViewById(R.id.fileListText);
			viewHolder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.fileMangeoption);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppListViewHolder) convertView.getTag();
		}
		AppEntry appInfo = (AppEntry) items.get(position);
		if (appInfo != null) {		
			viewHolder.versionText.setText(appInfo.versionName);
			viewHolder.nameText.setText(appInfo.name);
			viewHolder.icon.setImageDrawable(appInfo.icon);
			// A new listener is attached on every bind, so it always carries the row's current
			// position.
			viewHolder.actionLayout
					.setOnClickListener(new AppActionClickListener(this, position));
			// A mode other than these two leaves the action icon and label as the reused row had
			// them.
			if (mode == TYPE_DOWNLOADED) {
				viewHolder.actionIcon
						.setImageResource(R.drawable.fileuninstall);
				viewHolder.actionText.setText("\u5378\u8f7d");
			} else if (mode == TYPE_INSTALLED){
				viewHolder.actionIcon.setImageResource(R.drawable.filedelete);
				viewHolder.actionText.setText("\u5b89\u88c5");
			}
		}
		return convertView;
	}	
}
