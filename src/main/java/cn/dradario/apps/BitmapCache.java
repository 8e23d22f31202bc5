/*
 * Single process-wide bitmap store keyed by string, backed by a BitmapLruCache that measures
 * entries in bytes. keys records every key ever put, so recycleAll can recycle and drop each
 * cached bitmap.
 */
package cn.dradario.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;

public class BitmapCache {

	private static BitmapCache instance;
	
	private LruCache<String,Bitmap> cache;
	private ArrayList<String> keys = new ArrayList<String>();
	
	private BitmapCache(Context context) {
		// 取应用可用内存的八分之一作为缓存大小
		int maxSize = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024/8;
		cache = new BitmapLruCache(this,maxSize);
	} 

	public static BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		return instance;
	}
	
	public void recycleAll(){
		Bitmap bitmap;
		for (String key : keys) {
			bitmap = cache.get(key);
			if (bitmap!=null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				// The removal reaches entryRemoved with evicted false, so the bitmap is not
				// recycled a second time.
				cache.remove(key);
				Logger.log("PrePareCapture-----------------b.recycle();");
			}
		}
		System.gc();
	}

	public void removeCached(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (!keys.contains(key)) {
			keys.add(key);
		}
		instance.cache.put(key, bitmap);
		System.gc();
	}
	
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = cache.get(key);
		// A bitmap recycled elsewhere reads as a miss.
		if (bitmap!=null && bitmap.isRecycled()) {
			return null;
		}
		return bitmap;
	}
}
