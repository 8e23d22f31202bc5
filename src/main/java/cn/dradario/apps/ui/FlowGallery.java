/*
 * A Gallery that moves at most one item per fling: onFling replays a left or right D-pad key press
 * instead of Gallery's own scrolling. init decodes two circle bitmaps, sets a translucent black
 * paint, takes the tile size from the first bitmap and sets visibleCount to 7. setMode only stores
 * the given value.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.dradario.apps.R;

public class FlowGallery extends Gallery {

	private Bitmap firstBitmap, secondBitmap;
	private Paint paint;
	private int tileWidth;
	private int tileHeight;
	private int visibleCount;
	private int mode;

	public FlowGallery(Context context) {
		this(context, null);
		init();
	}

	public FlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		firstBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.ic_detail_appinfo_circle_shape);
		secondBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.ic_circle);
		paint = new Paint();
		paint.setColor(0x80000000);
		tileWidth = firstBitmap.getWidth();
		tileHeight = firstBitmap.getHeight();
		visibleCount = 7;
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive velocityX, with the finger moving right, shows the previous item; zero or
		// negative shows the next. Returning true marks the fling as consumed.
		if (velocityX > 0)
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
