/*
 * Binds album rows for the list held by the base adapter. createView inflates a row once,
 * registers its image view and puts the shared mask on top. bindView then fills the texts and
 * picture for a position. When loadImage yields nothing, the default drawable stands in while
 * downloadImage fetches the picture in MODE_SRCTYPE.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

/**
 * 合集列表：合集图片上盖一层遮罩，标题和副标题取 attach1 的 "标题;副标题"。
 */
public class AlbumAdapter extends AbstractBitmapAdapter {

	private Drawable mask;

	public AlbumAdapter(Context context, List items, Drawable mask) {
		super(context, items);
		this.mask = mask;
	}

	@Override
	protected void bindView(int position, View view) {
		SimpleInfo info = (SimpleInfo) items.get(position);
		// Example: "Summer;Top picks" fills both texts, "Summer" leaves the subtitle empty, and a
		// null attach1 leaves both empty.
		String[] titles = info.attach1 == null ? new String[0] : info.attach1.split(";");
		((TextView) view.findViewById(R.id.album_title)).setText(titles.length > 0 ? titles[0] : "");
		((TextView) view.findViewById(R.id.album_subtitle)).setText(titles.length > 1 ? titles[1] : "");

		Drawable image = loadImage(info.id, position, info.url);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(info.id, position, info.url, BitmapLoader2.MODE_SRCTYPE);
		}
		// The picture is set as the background, matching setIsBackground(true) in createView.
		view.findViewById(R.id.album_image).setBackgroundDrawable(image);
	}

	@Override
	protected View createView() {
		View view = inflater.inflate(R.layout.album_item, null);
		RecycleImageView image = (RecycleImageView) view.findViewById(R.id.album_image);
		addRecycleView(image);
		image.setDefaultResourceId(R.drawable.banner_default);
		image.setIsBackground(true);
		((ImageView) view.findViewById(R.id.album_mask)).setImageDrawable(mask);
		return view;
	}
}
