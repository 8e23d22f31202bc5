package cn.dradario.apps;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	
	final BitmapCache host;

	BitmapLruCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		this.host = cache;
	}

	/** Measure item size in bytes rather than units which is more practical
	 * for a bitmap cache. */
	protected int bitmapSize(String key, Bitmap bitmap) {
		// Example: a 100x100 ARGB_8888 bitmap has 100 rows of 400 bytes, so it counts 40,000
		// toward maxSize.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/** Bitmap created for cache */
	protected Bitmap createBitmap(String key) {
		// LruCache's default create returns null, so a miss stays a miss.
		return super.create(key);
	}

	/** Recycles the old bitmap when it was evicted */
	protected void onBitmapEvicted(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		// Only size-driven evictions recycle. Explicit removal and replacement by put do not
		// recycle the old bitmap.
		if (evicted && oldValue!=null && !oldValue.isRecycled()) {
			oldValue.recycle();
			oldValue = null;
		}
	}

	@Override
	protected Bitmap create(String key) {
		return createBitmap(key);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		onBitmapEvicted(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	@Override
	public void trimToSize(int maxSize) {
		super.trimToSize(maxSize);
	}
	
	

}
