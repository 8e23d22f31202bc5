/*
 * Shows an app's icon and fetches it when it is not yet local. setAppInfo resets the retry count
 * and calls applyDefaultContent. That looks up the icon file through FileCache, or uses the shared
 * BitmapCache2 keyed by URL when there is no file. On a miss it shows defaultDrawable and starts a
 * BitmapLoader2 download reported to an IconDownloadListener holding this view. Decoded files go
 * into the same cache under their path, so later lookups skip decoding.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.BitmapLoaderListener;
import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.FileCache;

import java.io.File;

/**
 * 推荐页使用的图片呈现控件
 */
public class RecommandImageView extends RecycleImageView {
	/**
	 * 缓存处理类
	 */
	private BitmapCache2 bitmapCache;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 推荐应用信息
	 */
	private AppInfo appInfo;
	/**
	 * 最大重试次数
	 */
	private static final int MAX_DOWNLOAD_ATTEMPTS = 3;
	/**
	 * 当前重试次数
	 */
	private int retryCount;
	/**
	 * 图片下载完成后的回调
	 */
	private BitmapLoaderListener downloadListener = new IconDownloadListener(this);

	/**
	 * All three constructors run init, so bitmapCache is set before any lookup.
	 */
	public RecommandImageView(Context context) {
		super(context);
		init(context);
	}

	public RecommandImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecommandImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 从文件加载图片
	 * 
	 * @param file
	 * @return
	 */
	private Drawable loadFromFile(File file) {
		// The cache is checked under the file path first; the file is decoded only on a miss.
		BitmapDrawable res = null;

		if (file != null) {
			Bitmap img = bitmapCache.get(file.getPath());
			if (img == null) {
				if (file.exists() && file.isFile()) {
					img = decodeFile(file);
				}
			}
			if (img != null) {
				res = new BitmapDrawable(img);
			}
		}

		return res;
	}

	/**
	 * 从内存缓存中加载图片
	 * 
	 * @param key
	 * @return
	 */
	private Drawable loadFromCache(String key) {
		// Recycled bitmaps are treated as missing, giving null.
		BitmapDrawable res = null;
		if (key != null) {
			Bitmap img = bitmapCache.get(key);
			if (img != null) {
				if (img != null && !img.isRecycled()) {
					res = new BitmapDrawable(img);
				}
			}
		}

		return res;
	}

	/**
	 * A found icon fades in over 200 ms from a solid color. Otherwise the default shows and a
	 * download starts while retryCount is at most MAX_DOWNLOAD_ATTEMPTS.
	 */
	@SuppressWarnings("deprecation")
	final void applyDefaultContent() {

		// 尝试取图
		Drawable icon = getIconDrawable(appInfo.id, appInfo.iconUrl);
		if (icon == null) {
			setImageDrawable(defaultDrawable);
			// A null URL starts nothing and leaves retryCount unchanged. Otherwise the counter
			// goes from 0 up to 3 before the check fails, so at most four downloads start per
			// setAppInfo.
			if (retryCount <= MAX_DOWNLOAD_ATTEMPTS)
				downloadIcon(appInfo.id, appInfo.iconUrl);
		} else {
			Drawable[] array = new Drawable[2];
			// The fade goes from the recommend_image_bg colour to the icon.
			array[0] = new ColorDrawable(getResources().getColor(R.color.recommend_image_bg));
			array[1] = icon;
			TransitionDrawable transitionDrawable = new TransitionDrawable(array);
			int duration = 200;
			transitionDrawable.startTransition(duration);
			setImageDrawable(transitionDrawable);
		}

		Log.v(toString(), "downloadIcontime--------------=" + retryCount);
	}

	private void init(Context context) {
		this.context = context;
		// Every instance shares the one cache this returns, so a bitmap decoded by one view is
		// reused by the others.
		bitmapCache = BitmapCache2.getInstance(context);
	}

	/**
	 * 从File中解析Bitmap
	 * 
	 * @param file
	 * @return
	 */
	private Bitmap decodeFile(File file) {
		Bitmap bitmap = null;
		if (file != null && file.exists() && !file.isDirectory()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;

			// The bytes come through AppUtils.loadDecryptedBytes rather than straight from the
			// file; a null result leaves bitmap null.
			byte[] data = AppUtils.loadDecryptedBytes(file);
			// Any Error thrown while decoding, such as OutOfMemoryError, is swallowed and null is
			// returned.
			try {
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					if (bitmap != null) {
						bitmapCache.put(file.getPath(), bitmap);
					} else {
						// deleteOnExit only removes the file when the VM exits, so it stays in
						// place until then.
						file.deleteOnExit();
					}
				}
			} catch (Error e) {
			}
		}
		return bitmap;
	}

	/**
	 * 下载图标
	 * 
	 * @param id
	 * @param url
	 */
	private void downloadIcon(int id, String url) {
		if (url != null) {
			BitmapLoader2 downloadTask = new BitmapLoader2(id, url, 0, 1, context);
			downloadTask.addListener(downloadListener);
			downloadTask.start();
			retryCount++;
		}
	}

	/**
	 * 获取对应图片
	 * 
	 * @param appId
	 * @param iconUrl
	 * @return
	 */
	public Drawable getIconDrawable(int appId, String iconUrl) {
		// The file path is tried first; only when FileCache returns no file is the memory cache
		// checked, keyed by iconUrl.
		Drawable bitmapDrawable = null;
		File file = FileCache.getIconFile(appId, iconUrl);
		if (file == null) {
			bitmapDrawable = loadFromCache(iconUrl);
		} else {
			bitmapDrawable = loadFromFile(file);
		}
		return bitmapDrawable;
	}

	/**
	 * 设置应用信息
	 * 
	 * @param appInfo
	 */
	public void setAppInfo(AppInfo appInfo) {
		// appInfo must not be null, since applyDefaultContent reads its id and iconUrl at once.
		// Resetting retryCount gives each new app its own download attempts.
		this.appInfo = appInfo;
		retryCount = 0;
		applyDefaultContent();
	}

	@Override
	public void setDefaultResourceId(int defaultResourceId) {
		super.setDefaultResourceId(defaultResourceId);
		// A miss shows whatever defaultDrawable holds at that moment, so set this before
		// setAppInfo.
		this.defaultDrawable = context.getResources().getDrawable(defaultResourceId);
	}

}
