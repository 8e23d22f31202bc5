/*
 * Holds decoded bitmaps by url in one shared instance, with a byte budget of a third of the device
 * memory class. put adds an entry and grows a running byte total. Once the total reaches the
 * budget times trimFactor, put notifies the RecycleListeners, recycles the other bitmaps and
 * recounts. get drops entries whose bitmap is recycled, and updateCacheSize and clear rely on that
 * pruning. put must run on the main thread.
 */
package cn.dradario.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bitmap cache that recycles every cached bitmap at once, all but the one just put,
 * when the byte total passes the trim threshold.
 */
public class BitmapCache2 {
	/** 缓存键集合 缓存键是图片url集合 缓存值图片 */
	private Map cache = Collections
			.synchronizedMap(new ConcurrentHashMap());
	/**
	 * Byte budget, set once by the first getInstance call; a 48 MB memory class gives
	 * 48*1024*1024/3 = 16777216.
	 */
	private int maxSize;
	private long cacheSize = 0;
	/**
	 * Multiplier on maxSize; put adds 0.3 whenever the threshold is hit within 2000 ms of the last
	 * trim, and this class never lowers it.
	 */
	private float trimFactor = 1.0f;
	/**
	 * Zero until the first trim, so the first trim is never deferred.
	 */
	private long lastRecycleTime;//最后一次回收时间
	private static BitmapCache2 instance;
	/**
	 * Copy-on-write, so put iterates a snapshot and callbacks that add or remove listeners do not
	 * disturb the loop.
	 */
	private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
	private volatile boolean disabled;

	private BitmapCache2(Context context) {
		Logger.log("max memory -> " + Runtime.getRuntime().maxMemory());
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		maxSize = activityManager.getMemoryClass() * 1024 * 1024 / 3;
		Logger.log("缓存大小---" + maxSize);
	}


	/**
	 * Contexts passed after the first call are ignored.
	 */
	public static synchronized BitmapCache2 getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache2(context);
		}
		return instance;
	}


	/**
	 * 更新缓存大小
	 */
	private void updateCacheSize(){
		// Recounts from zero; get removes recycled entries as the loop runs, so after clear the
		// total comes out 0.
		cacheSize = 0;
		Iterator iterator = cache.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			Bitmap bitmap = get(key);
			if(bitmap != null)
				//计算缓存图片大小
				cacheSize += sizeOf(bitmap);
		}
		Logger.log("缓存大小---" + cacheSize / 1024 + " K");
	}


	/**
	 * 获取缓存大小
	 * 
	 * @return 缓存总大小
	 */
	private long getCacheSize() {
		return cacheSize;
	}


	/**
	 * 获取url对应的图片
	 * 
	 * @param url
	 *            图片url
	 * @return 图片
	 */
	public Bitmap get(String url) {
		if(url == null && disabled)
			return null;
		Bitmap bitmap = (Bitmap) cache.get(url);
		// A recycled bitmap is reported as null and its key dropped, so callers never receive one.
		if((bitmap == null) || bitmap.isRecycled()){
			cache.remove(url);
			bitmap = null;
		}
		return bitmap;
	}


	/**
	 * 移除缓存
	 * 
	 * @param url
	 *            图片url
	 */
	public void remove(String url) {
		if(url == null)
			return;
		Bitmap bitmap= get(url);
		if (bitmap != null) {
			synchronized (cache) {
				cache.remove(url);
				bitmap.recycle();
			}
		}
	}

 
	/**
	 * 清空整个缓存
	 */
	public void clear() {
		//这里要注意循环回收
		Iterator iterator = cache.values().iterator();
		while(iterator.hasNext()){
			Bitmap bitmap = (Bitmap) iterator.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// clear leaves the recycled entries in the map; this recount prunes them through get.
		updateCacheSize();
		// Listeners are dropped too and must be added again after a clear.
		listeners.clear();
		//提示虚拟机回收
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * 添加回收监听者
	 * @param listener {@link RecycleListener}
	 */
	public void addListener(RecycleListener listener){
		listeners.add(listener);
	}
	
	/**
	 * 移除回收监听者
	 * @param listener {@link RecycleListener}
	 */
	public void removeListener(RecycleListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * 插入一个图片 
	 * 
	 * @param url
	 *            图片地址
	 * @param bitmap
	 *            一个素材图片
	 */
	public void put(String url, Bitmap bitmap) {
		if(bitmap == null){
			return;
		}

		// Throws when called off the main thread, before anything is stored.
		if(Thread.currentThread().getId() != NinetwoApplication.getInstance()
				.mainThreadId)
		throw new RuntimeException("没有在主线程执行");

		cache.put(url, bitmap);
		cacheSize += sizeOf(bitmap);
		Logger.log("bitmap cache size -> " + getCacheSize() / 1024 + " K");
		// With a 16 MB budget and factor 1.0, a put reaching 16 MB trims. Within 2000 ms of the
		// last trim the factor becomes 1.3 instead, the bitmap stays cached, and nothing is
		// trimmed until the total reaches 20.8 MB.
		if(getCacheSize() >= (maxSize * trimFactor)){
			Logger.log(listeners.size());
			if(System.currentTimeMillis() - lastRecycleTime <= 2000){
				//距上次回收未到2秒间隔  增加缓冲系数
				trimFactor += 0.3f;
				Logger.log("距上次回收未到3秒间隔  增加缓冲系数 0.3----- " + trimFactor);
				return;
			}
			Logger.log("开始------------");
			Iterator iterator = listeners.iterator();
			while(iterator.hasNext()){
				RecycleListener listener = (RecycleListener) iterator.next();
				listener.onTrimStart();
			}
			//这里要注意循环回收
			iterator = cache.values().iterator();
			while(iterator.hasNext()){
				Bitmap tempBitmap = (Bitmap) iterator.next();

				if (tempBitmap != null && tempBitmap != bitmap && !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
			}

			cache.clear();
			// 刚放入的图片调用者还要显示，保留在缓存中
			cache.put(url, bitmap);
			updateCacheSize();
			// Set after the recount, so puts in the next 2000 ms raise trimFactor rather than trim
			// again.
			lastRecycleTime = System.currentTimeMillis();
			System.gc();
			Runtime.getRuntime().gc();

			iterator = listeners.iterator();
			while(iterator.hasNext()){
				RecycleListener listener = (RecycleListener) iterator.next();
				listener.onTrimEnd();
			}
		}
	}

	/**
	 * 计算图片大小
	 * 
	 * @param bitmap
	 *            素材图片
	 * @return 图片大小 字节
	 */
	public static long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Row stride times height, e.g. a 100x50 ARGB_8888 bitmap with 400 row bytes gives 20000;
		// the second log line prints width*height*4 for comparison.
		int size = bitmap.getRowBytes() * bitmap.getHeight();
		Logger.log(bitmap.getRowBytes() * bitmap.getHeight());
		Logger.log(bitmap.getWidth() * bitmap.getHeight() * 4);
		size = bitmap.getRowBytes() * bitmap.getHeight();
		return size;
	}


	/**
	 * 判断缓存是否被禁用
	 * 
	 * @return 是否禁用
	 */
	public boolean isDisabled() {
		return disabled;
	}
}
