/*
 * Binds a list of app icons with their names, loading each icon through the base class and
 * fetching misses with downloadImage. When large is set, createView makes each icon 62 by 62 dp
 * and trims its left padding. setItems calls onTrimStart before the new list is handed to the base
 * class.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

/**
 * 游戏列表Adapter
 */
public class IconListAdapter extends AbstractBitmapAdapter {

	/**
	 * Fixed at construction and read only by createView, so it shapes rows as they are inflated.
	 */
	private boolean large;

	public IconListAdapter(Context context, List appList, Drawable defaultImage) {
		super(context, appList, defaultImage);
	}

	public IconListAdapter(Context context, List appList, Drawable defaultImage, boolean large) {
		super(context, appList, defaultImage);
		this.large = large;
	}

	@Override
	protected void bindView(int position, View v) {

		// There is no null check here, so every entry must be non-null.
		final AppInfo appInfo = (AppInfo) items.get(position);
		ItemHolder holder = (ItemHolder) v.getTag();
		holder.title.setText(appInfo.name);
		Drawable image = loadImage(appInfo.id, position, appInfo.iconUrl);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(appInfo.id, position, appInfo.iconUrl, 1);
		}
		holder.icon.setImageDrawable(image);
	}

	public void setItems(List items) {
		// 先回收
		onTrimStart();

		// Runs after onTrimStart, so the trim happens while the old list is still set.
		super.setItems(items);
	}
	@Override
	protected View createView() {
		View v = inflater.inflate(R.layout.icon_list_item, null);
		ItemHolder holder = new ItemHolder(this);
		v.setTag(holder);
		holder.icon = (RecycleImageView) v.findViewById(R.id.iv_app_icon);
		holder.title = (TextView) v.findViewById(R.id.tv_app_name);
		if (large) {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
			// dpToPx turns 62 dp into pixels for the screen density, for example 124 px at twice
			// the base density.
			p.height = DensityUtils.dpToPx(context, 62);
			p.width = DensityUtils.dpToPx(context, 62);
			// Left padding drops by 3 px and the other sides become 0; setLayoutParams then
			// applies the new size.
			holder.icon.setPadding(holder.icon.getPaddingLeft() - 3,0,0,0);
			holder.icon.setLayoutParams(p);
		}
		return v;
	}
}
