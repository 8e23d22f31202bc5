/*
 * A pair of callbacks: one is notified when a slide starts and the other when it ends.
 */
package cn.dradario.apps.ui;

/**
 * 滑动回调接口
 */
public interface SlideCallbacks {
	void onSlideStart();
	void onSlideEnd();
}
