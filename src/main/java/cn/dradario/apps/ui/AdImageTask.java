/*
 * Fills an ad's ImageView. It tries the local file on a worker thread first and only starts a
 * download, from the main thread, when that gives nothing. A hit is also stored in the AdItem's
 * image cache.
 */
package cn.dradario.apps.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.dradario.apps.BitmapDecoder;
import cn.dradario.apps.BitmapLoader2;

import java.io.File;

/**
 * Loads one image of an AdItem: decoded from its cached file when that exists, else fetched from
 * url by a BitmapLoader2 that writes the file and reports to AdImageListener. The image becomes
 * the view's background.
 */
class AdImageTask extends AsyncTask<Void, Void, Bitmap> {
	final AdItem item;
	final ImageView imageView;
	final File file;
	final String url;

	AdImageTask(AdItem item, ImageView imageView, File file, String url) {
		this.item = item;
		this.imageView = imageView;
		this.file = file;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A null or missing file returns null, which leads to the download path.
		if (file != null && file.exists()) {
			// When decodeFile gives null, the image is fetched again by url.
			return BitmapDecoder.decodeFile(file, -1, -1, null);
		}
		return null;
	}

	/**
	 * Runs on the main thread, where the cache must be written. The decoded image goes into the
	 * cache under the file's path, as AdItem.showPictures looks it up.
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			// Reached only with a decoded bitmap, which needs a non-null file, so getPath cannot
			// fail here.
			item.imageCache.put(file.getPath(), bitmap);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			BitmapLoader2 loader = new BitmapLoader2(0, url, 0, BitmapLoader2.MODE_NONE, item.getContext());
			// Points the loader at the same file this task reads first.
			loader.setCustomFile(file);
			loader.addListener(new AdImageListener(item, imageView));
			loader.start();
		}
	}
}
