package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * LayoutParams for CoverFlow
 */
public class CoverFlowLayoutParams extends ViewGroup.LayoutParams {

	/**
	 * @see android.view.ViewGroup.LayoutParams#LayoutParams(int, int)
	 * 
	 * @param w
	 *            the width, either {@link #FILL_PARENT},
	 *            {@link #WRAP_CONTENT} or a fixed size in pixels
	 * @param h
	 *            the height, either {@link #FILL_PARENT},
	 *            {@link #WRAP_CONTENT} or a fixed size in pixels
	 */
	public CoverFlowLayoutParams(int w, int h) {
		// Each size may be FILL_PARENT, WRAP_CONTENT or pixels, and is passed to the base class as
		// given.
		super(w, h);
	}

	/**
	 * @see android.view.ViewGroup.LayoutParams#LayoutParams(Context,
	 *      AttributeSet)
	 */
	public CoverFlowLayoutParams(Context c, AttributeSet attrs) {
		// The base class reads layout_width and layout_height from attrs.
		super(c, attrs);
	}

	/**
	 * @see android.view.ViewGroup.LayoutParams#LayoutParams(LayoutParams)
	 */
	public CoverFlowLayoutParams(ViewGroup.LayoutParams source) {
    	// Copies the width and height of source.
    	super(source);
    }

}
