/*
 * Callbacks that BitmapCache2.put fires before it recycles bitmaps and after the trim completes.
 */
package cn.dradario.apps;

public interface RecycleListener {
	void onTrimStart();
	void onTrimEnd();
}
