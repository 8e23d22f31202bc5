/*
 * Serves one ad per gallery position by cycling through the ads array, and keeps each item's image
 * in step with BitmapCache2. getView looks the image up by key and decodes the cached file when
 * the memory copy is gone. Failing both, it shows the default drawable and starts one
 * BitmapLoader2 per URL. The adapter listens to those loaders: success rebinds the items, and
 * failure clears the URL from loadingUrls.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.dradario.apps.activity.UserCollectionActivity;
import cn.dradario.apps.ui.CoverFlowGallery;
import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.HashSet;

/**
 * 首页画廊的适配器
 * The gallery ads repeat without end, so FirstActivity can start in the middle and scroll either
 * way. Each item is an ImageView with the ad's image, from the cache, the cached file or the
 * server; a tap opens the ad like AdItem does.
 */
public class CoverGalleryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		BitmapLoaderListener {
	private Context context;
	private SimpleInfo[] ads;
	private CoverFlowGallery gallery;
	private BitmapCache2 imageCache;
	private Drawable defaultDrawable;
	/**
	 * These are URLs with a running loader; add returns false for one already present, which
	 * blocks a second start.
	 */
	private HashSet loadingUrls = new HashSet();
	private int itemWidth;
	private int itemHeight;

	public CoverGalleryAdapter(Context context, SimpleInfo[] ads) {
		this.context = context;
		this.ads = ads;
		imageCache = BitmapCache2.getInstance(context);
		defaultDrawable = context.getResources().getDrawable(R.drawable.banner_default);
		// Items are three quarters of the screen wide, at the first ad's attach3:attach4 ratio
		// (2:1 when that is missing).
		itemWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		// Example: a 720-pixel-wide screen gives items 540 wide and 270 high.
		itemHeight = itemWidth / 2;
		try {
			// Example: attach3 "640" and attach4 "240" give a height of 540*240/640 = 202. A
			// missing or non-numeric value, or an empty ads array, keeps the 2:1 height.
			int width = Integer.valueOf(ads[0].attach3).intValue();
			int height = Integer.valueOf(ads[0].attach4).intValue();
			if (width > 0 && height > 0) {
				itemHeight = itemWidth * height / width;
			}
		} catch (Exception e) {
		}
	}

	public void setGallery(CoverFlowGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the list practically endless; getItem folds any position back
		// onto ads with a modulo.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 ads, position 7 gives ads[1].
		return ads[position % ads.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every item view this adapter hands out is a RecycleImageView.
		RecycleImageView imageView = (RecycleImageView) convertView;
		if (imageView == null) {
			// Shows the default image instead of a bitmap the cache has recycled.
			imageView = new RecycleImageView(context);
			imageView.setDefaultDrawable(defaultDrawable);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		}
		SimpleInfo ad = (SimpleInfo) getItem(position);
		File file = FileCache.getIconFile(ad.id, ad.url);
		// Same key as BitmapLoader2 stores under: the file when there is one, else the URL.
		String key = file == null ? ad.url : file.getAbsolutePath();
		Bitmap bitmap = imageCache.get(key);
		// This runs only when external storage gave an existing file; a failed decode yields null,
		// and that null is passed to put as well.
		if ((bitmap == null || bitmap.isRecycled()) && file != null && file.exists()) {
			bitmap = BitmapDecoder.decodeFile(file, -1, -1, null);
			imageCache.put(key, bitmap);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageDrawable(defaultDrawable);
			if (ad.url != null && loadingUrls.add(ad.url)) {
				// setCustomFile makes BitmapDownloadTask report the result under this file's path,
				// the same key this method looks up.
				BitmapLoader2 loader = new BitmapLoader2(0, ad.url, 0, BitmapLoader2.MODE_NONE, context);
				loader.setCustomFile(file);
				loader.addListener(this);
				loader.start();
			}
		}
		return imageView;
	}

	@Override
	public void onPercentChanged(BitmapLoader2 loader) {
	}

	/**
	 * State 4 (loaded) rebinds the items; state 2 (failed) lets the next bind try again.
	 */
	@Override
	public void onStateChanged(BitmapLoader2 loader, int state) {
		if (state == 4) {
			notifyDataSetChanged();
		} else if (state == 2) {
			loadingUrls.remove(loader.getUrl());
		}
	}

	/**
	 * Before cached bitmaps are recycled the items go back to the default image; they are bound
	 * and loaded again at the next layout.
	 */
	public void recycleBitmaps() {
		if (gallery != null) {
			// Every child is an item ImageView, and each is walked from last to first.
			for (int i = gallery.getChildCount() - 1; i >= 0; i--) {
				((ImageView) gallery.getChildAt(i)).setImageDrawable(defaultDrawable);
			}
		}
		loadingUrls.clear();
		notifyDataSetChanged();
	}

	/**
	 * Type 0 opens the game's loading dialog and then its detail page; type 1 opens the
	 * collection page, whose title is the ad's attach2 ("title;subtitle").
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SimpleInfo ad = (SimpleInfo) getItem(position);
		if (ad.type == 0) {
			new GameInfoDialog(context, ad.id, new UserAction(ad.id, UserAction.ACTION_CLICK_TUIJIAN)).loadGameInfo();
		} else if (ad.type == 1) {
			// attach1 is set on the SimpleInfo parsed from the ad's JSON, not on ad itself.
			SimpleInfo info = (SimpleInfo) new SimpleInfo().parse(ad.toJson());
			info.attach1 = info.attach2;
			Intent intent = new Intent(context, UserCollectionActivity.class);
			intent.putExtra(UserCollectionActivity.EXTRA_SIMPLE_INFO, info);
			context.startActivity(intent);
		}
	}
}
