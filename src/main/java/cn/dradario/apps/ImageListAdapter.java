/*
 * List adapter that shows GameWebInfo items as a title plus an icon. createView inflates a row,
 * tags it with a ListItemHolder and registers the icon with addRecycleView. bindView fills the row
 * and tries the cached file for the item's imageUrl under imageType. When that yields nothing,
 * bindView requests a download and shows the default drawable meanwhile.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

public class ImageListAdapter extends AbstractBitmapAdapter {

	private int imageType;

	// 传递图片类型
	public ImageListAdapter(Context context, List items,
			Drawable defaultDrawable, int imageType) {
		super(context, items, defaultDrawable);
		this.imageType = imageType;
	}

	@Override
	protected void bindView(int position, View view) {
		GameWebInfo imageInfo = (GameWebInfo) items.get(position);
		// Relies on createView having set a ListItemHolder tag on every row view.
		ListItemHolder holder = (ListItemHolder) view.getTag();
		holder.title.setText(imageInfo.title);
		
		Drawable newDrawable = loadImageFile(position,
				FileCache.getTempFile(imageType, imageInfo.imageUrl),
				imageInfo.imageUrl);
        if (newDrawable == null)
			downloadImage(imageType, position, imageInfo.imageUrl, 6);
		holder.icon.setBackgroundDrawable(newDrawable == null ? getDefaultDrawable() : newDrawable);
	}

	@Override
	protected View createView() {
		View view = inflater.inflate(R.layout.list_view_item, null);
		ListItemHolder holder = new ListItemHolder(this);
		view.setTag(holder);
		holder.icon = (RecycleImageView) view.findViewById(R.id.ivIcon);
		holder.title = (TextView) view.findViewById(R.id.tvTitle);

		// set image reuse listener
		addRecycleView(holder.icon);
        holder.icon.setDefaultResourceId(R.drawable.playgroud_app_icon);
		holder.icon.setIsBackground(true);
		return view;
	}
}
