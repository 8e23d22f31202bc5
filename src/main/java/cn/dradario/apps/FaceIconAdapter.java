/*
 * Binds category grid cells for the base adapter's list. createView inflates a cell, registers its
 * icon view and sets the divider once. bindView fills the name, description and icon for a
 * position. A missing icon shows the default drawable while downloadImage fetches it with mode 1.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

/**
 * 分类网格：分类图标，名称和说明取 attach1 的 "名称;说明"，格子下方一条分隔线。
 */
public class FaceIconAdapter extends AbstractBitmapAdapter {

	private Drawable divider;

	public FaceIconAdapter(Context context, List items, Drawable divider) {
		super(context, items);
		this.divider = divider;
	}

	@Override
	protected void bindView(int position, View view) {
		SimpleInfo info = (SimpleInfo) items.get(position);
		// Example: "Puzzle;Brain games" fills both texts, while "Puzzle" leaves the description
		// empty.
		String[] titles = info.attach1 == null ? new String[0] : info.attach1.split(";");
		((TextView) view.findViewById(R.id.face_name)).setText(titles.length > 0 ? titles[0] : "");
		((TextView) view.findViewById(R.id.face_description)).setText(titles.length > 1 ? titles[1] : "");

		Drawable image = loadImage(info.id, position, info.url);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(info.id, position, info.url, 1);
		}
		((RecycleImageView) view.findViewById(R.id.face_icon)).setImageDrawable(image);
	}

	@Override
	protected View createView() {
		View view = inflater.inflate(R.layout.face_icon_item, null);
		RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.face_icon);
		addRecycleView(icon);
		icon.setDefaultResourceId(R.drawable.default_icon);
		view.findViewById(R.id.face_divider).setBackgroundDrawable(divider);
		return view;
	}
}
