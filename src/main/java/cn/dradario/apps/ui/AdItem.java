/*
 * Lays out a row of ad slots. A single ad becomes a full-width banner whose height is derived from
 * its attach3/attach4 size; several ads become inflated tiles with name, description and a rating
 * out of 10. The views are built only when ads is non-null. showPictures fills each slot from the
 * bitmap cache, or starts one AdImageTask per URL not yet recorded in loadingUrls. releaseImages
 * resets every slot to the default drawable, and clicks route type 0 ads to a game info dialog and
 * type 1 ads to a collection screen.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.FileCache;
import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.DensityUtils;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.activity.UserCollectionActivity;

import java.io.File;
import java.util.HashSet;

public class AdItem extends LinearLayout implements View.OnClickListener {
	SimpleInfo[] ads;
	Context context;
	Handler handler;
	BitmapCache2 imageCache;
	/**
	 * URLs whose image task has been started; a URL here gets no second task until
	 * clearLoadingUrls empties the set.
	 */
	HashSet loadingUrls;
	private static final int DEFAULT_HEIGHT = 78;
	/**
	 * Zero means the display density has not been read yet; bitmapToDrawable fills it on first
	 * use.
	 */
	private int densityDpi = 0;
	private long lastReleaseTime;
	/**
	 * Banner height in pixels, once computed by initViews.
	 */
	private int imageHeight;
	private RecycleImageView[] imageViews;
	private Drawable defaultDrawable;

	public AdItem(Context context, SimpleInfo[] ads) {
		super(context);
		this.ads = ads;
		if (this.ads != null) {
			this.handler = NinetwoApplication.getInstance().getHandler();
			this.imageCache = BitmapCache2.getInstance(context);
			this.imageViews = new RecycleImageView[this.ads.length];
			this.loadingUrls = new HashSet(this.ads.length);
			initViews();
		}
	}

	/**
	 * Sets the display's densityDpi as the drawable's target density, so the bitmap is scaled for
	 * the screen. Relies on context, which initViews assigns.
	 */
	private Drawable bitmapToDrawable(Bitmap bitmap) {
		if (this.densityDpi == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			this.densityDpi = dm.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setTargetDensity(this.densityDpi);
		return drawable;
	}

	/**
	 * Returns null when the key is null, not cached, or the bitmap was recycled; showPictures then
	 * falls back to a download.
	 */
	private Drawable loadDrawable(String file) {
		Drawable drawable = null;
		if (file != null) {
			Bitmap bitmap = this.imageCache.get(file);
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				drawable = bitmapToDrawable(bitmap);
			}
		}
		return drawable;
	}

	private void initViews() {
		Logger.log("广告墙初始化--------------");

		this.context = getContext();
		int padding = DensityUtils.dpToPx(this.context, 5);
		setPadding(padding, 0, padding, padding);
		int length = this.ads.length;
		if (length == 1) {
			this.defaultDrawable = this.context.getResources().getDrawable(R.drawable.banner_default);
			RecycleImageView imageView = new RecycleImageView(this.context);
			imageView.setDefaultDrawable(this.defaultDrawable);
			imageView.setIsBackground(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundDrawable(this.defaultDrawable);
			imageView.setImageResource(R.drawable.banner_foreground);
			// The banner's tag is set only in showPictures, so a click before that finds no
			// SimpleInfo and is ignored.
			imageView.setOnClickListener(this);
			int height = DensityUtils.dpToPx(this.context, DEFAULT_HEIGHT);
			if (this.imageHeight > 0) {
				height = this.imageHeight;
			} else {
				int width = 0;
				int hight = 0;
				// If either size is missing or not a number, width or height stays 0 and the
				// height remains 78 dp.
				if ((this.ads[0].attach3 != null) && (this.ads[0].attach4 != null)) {
					try {
						width = Integer.valueOf(this.ads[0].attach3).intValue();
						hight = Integer.valueOf(this.ads[0].attach4).intValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if ((hight > 0) && (width > 0)) {
					// Height keeps the ad's aspect ratio over the usable width. Example: attach3
					// 640, attach4 200, a 1080 px screen and 10 dp = 30 px give 200/640 × 1050 =
					// 328 px.
					height = (int) (hight * 1.0F / width * ((getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this.context, (length - 1) * 5 + 10)) / length));
				}
				this.imageHeight = height;
			}
			// Zero width with weight 1 makes the banner fill the row.
			LayoutParams params = new LayoutParams(0, height);
			params.weight = 1.0F;
			addView(imageView, params);
			this.imageViews[0] = imageView;
		} else {
			this.defaultDrawable = this.context.getResources().getDrawable(R.drawable.tile_default);
			for (int i = 0; i < length; i++) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_tile_item, null);
				TextView name = (TextView) view.findViewById(R.id.ad_name);
				TextView admessage = (TextView) view.findViewById(R.id.ad_description);
				Rating rating = (Rating) view.findViewById(R.id.ad_rating);
				RecycleImageView imageView = (RecycleImageView) view.findViewById(R.id.ad_image);
				this.imageViews[i] = imageView;
				imageView.setDefaultDrawable(this.defaultDrawable);
				imageView.setIsBackground(true);
				// The tag is what onClick reads to find which ad was tapped.
				view.setTag(this.ads[i]);
				name.setText(this.ads[i].name);
				admessage.setText(this.ads[i].description);
				rating.setMaxRating(10);
				rating.setRating(this.ads[i].rating);
				LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 1.0F;
				// Tiles after the first get a 5 dp gap.
				if (i != 0) {
					params.leftMargin = DensityUtils.dpToPx(this.context, 5);
				}
				addView(view, params);
				view.setOnClickListener(this);
			}
		}
	}

	public void showPictures() {
		Logger.log("show picture------");
		AdImageTask imagetask = null;
		int length = this.ads.length;
		for (int i = 0; i < length; i++) {
			SimpleInfo ad = this.ads[i];
			ImageView imageView = this.imageViews[i];
			// Also tags the image view, which is the click target in the banner case.
			imageView.setTag(ad);
			// attach1 must be a number, or this throws.
			int type = Integer.valueOf(ad.attach1).intValue();
			Logger.log("图片链接：" + ad.url);
			File file = null;
			// Type 3 images are cached by URL alone; other types use an icon file keyed by ad id
			// and URL.
			if (type == 3) {
				file = FileCache.getFile(ad.url);
			} else {
				file = FileCache.getIconFile(ad.id, ad.url);
			}
			Logger.log("file---" + file);
			// The cache key is the local file path when there is one, otherwise the URL itself.
			Drawable drawable = loadDrawable(file == null ? ad.url : file.getPath());
			if (drawable != null) {
				imageView.setBackgroundDrawable(drawable);
			} else if (!this.loadingUrls.contains(ad.url)) {
				this.loadingUrls.add(ad.url);
				imagetask = new AdImageTask(this, imageView, file, ad.url);

				imagetask.execute(new Void[0]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Logger.log("点击广告");
		Object tag = v.getTag();
		Logger.log(tag);
		if ((tag != null) && ((tag instanceof SimpleInfo))) {
			SimpleInfo ad = (SimpleInfo) tag;
			// Only types 0 and 1 react; any other type does nothing.
			if (ad.type == 0) {
				UserAction action = new UserAction(ad.id, UserAction.ACTION_CLICK_TUIJIAN);
				new GameInfoDialog(this.context, ad.id, action).loadGameInfo();
			} else if (ad.type == 1) {
				Logger.log("进入合辑--------------");
				// A copy is handed on, so the shown ad keeps its layout type in attach1.
				ad = (SimpleInfo) new SimpleInfo().parse(ad.toJson());
				ad.attach1 = ad.attach2;
				Intent intent = new Intent(getContext(), UserCollectionActivity.class);
				intent.putExtra("extra_simpleinfo", ad);
				getContext().startActivity(intent);
			}
		}
	}

	public void releaseImages() {
		// Calls within 2000 ms of the last release do nothing. imageViews is null when the item
		// was built with no ads.
		if ((System.currentTimeMillis() - this.lastReleaseTime >= 2000L) && (this.imageViews != null)) {
			RecycleImageView[] views = this.imageViews;
			for (RecycleImageView imageView : views) {
				imageView.setBackgroundDrawable(this.defaultDrawable);
			}

			Logger.log("aditem  释放图片---------");
			this.lastReleaseTime = System.currentTimeMillis();
		}
	}

	/**
	 * Lets a later showPictures start tasks again for URLs already recorded.
	 */
	public void clearLoadingUrls() {
		this.loadingUrls.clear();
	}
}
