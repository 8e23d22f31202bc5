/*
 * A Gallery that keeps horizontal swipes inside a ViewPager. On every dispatch, intercept and
 * touch event, it asks the pager, or its own parents when no pager is set, not to intercept. A
 * fling is turned into a single left or right key step, so each fling moves exactly one item.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CapturePicGallery extends Gallery {
	ViewPager viewPager;

	public CapturePicGallery(Context context) {
		super(context);
	}

	public CapturePicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public ViewPager getViewPager() {
		return this.viewPager;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		else {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	// moves by a single item per fling, like a left/right key press
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right maps to DPAD_LEFT, the previous item; the KeyEvent passed is null.
		onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		else {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		else {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
}
