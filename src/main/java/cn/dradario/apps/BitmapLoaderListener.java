/*
 * Callbacks fired from BitmapLoader2.onBytesRead and BitmapLoader2.setState.
 */
package cn.dradario.apps;

/**
 * 图片下载状态监听器
 *
 */
public interface BitmapLoaderListener {
    public void onPercentChanged(BitmapLoader2 loader);
    public void onStateChanged(BitmapLoader2 loader, int state);
}
