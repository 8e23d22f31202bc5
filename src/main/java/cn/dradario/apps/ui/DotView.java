/*
 * Draws a horizontal row of indicator dots, one bitmap per position: the dot at index current uses
 * the active bitmap and every other dot uses the inactive one. The count, both bitmaps and the
 * starting index come from StyleableAttrs.dotView, read by position. setCount and setCurrent
 * adjust the index and then invalidate so onDraw repaints. onMeasure sizes the row from the
 * inactive bitmap alone, while onDraw advances by each drawn bitmap's own width.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.dradario.apps.R;
import cn.dradario.apps.StyleableAttrs;

public class DotView extends View {

	private Paint paint;
	private int current = 0;
	private int count = 5;
	Bitmap activeDot;
	Bitmap inactiveDot;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attribute positions are 0 for count, 1 for the active drawable, 2 for the inactive drawable
	 * and 3 for current. Both drawables are cast to BitmapDrawable, so any other drawable type
	 * throws a ClassCastException here.
	 */
	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ar = getContext().obtainStyledAttributes(attrs,
				StyleableAttrs.dotView);
		count = ar.getInt(0, 5);
		activeDot = ((BitmapDrawable) (ar.hasValue(1) ? ar.getDrawable(1)
				: getResources().getDrawable(R.drawable.dot_active))).getBitmap();
		inactiveDot = ((BitmapDrawable) (ar.hasValue(2) ? ar.getDrawable(2)
				: getResources().getDrawable(R.drawable.dot_inactive))).getBitmap();
		current = ar.getInt(3, 0);
		// A count of zero or less becomes 1. An index of count or more falls back to 0; for
		// example, count 5 with current 7 starts at dot 0.
		if (count <= 0) {
			count = 1;
		}
		if (current >= count) {
			current = 0;
		}
		ar.recycle();

		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * The index is kept inside the new count by resetting it: if current is 4 and the new count is
	 * 3, current becomes 0.
	 */
	public DotView setCount(int count) {
		this.count = count;
		if (current >= this.count) {
			current = 0;
		}
		invalidate();
		return this;
	}

	public int getCount() {
		return count;
	}

	public DotView setCurrent(int current) {
		this.current = current;
		if (this.current >= count) {
			this.current = 0;
		}
		invalidate();
		return this;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = 0;
		for (int i = 0; i < count; i++) {
			Bitmap bm;
			if (i == current) {
				bm = activeDot;
			} else {
				bm = inactiveDot;
			}
			// Dots are drawn from the top-left corner with no spacing, each one placed directly
			// after the previous bitmap's width.
			canvas.drawBitmap(bm, left, 0, paint);
			left += bm.getWidth();
		}
	}

	/**
	 * Only an EXACTLY spec is honoured as given. AT_MOST and UNSPECIFIED both get inactive width
	 * times count, so 5 dots of 10px measure 50px wide, even past an AT_MOST limit.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width;
		int height;

		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		if (wMode == MeasureSpec.EXACTLY) {
			width = wSize;
		} else {
			width = inactiveDot.getWidth() * count;
		}

		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		if (hMode == MeasureSpec.EXACTLY) {
			height = hSize;
		} else {
			height = inactiveDot.getHeight();
		}

		setMeasuredDimension(width, height);
	}
}
