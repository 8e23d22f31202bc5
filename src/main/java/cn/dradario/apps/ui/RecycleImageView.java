/*
 * Each draw checks image and background before ImageView.draw, so a recycled bitmap found in
 * either slot is replaced before anything is painted.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose bitmaps BitmapCache2 may recycle while it still shows them. Before drawing a
 * recycled bitmap it shows defaultDrawable instead (as background when isBackground is set, as
 * image otherwise) and tells its RecycleBitmapListener.
 */
public class RecycleImageView extends ImageView {
	/**
	 * May be null; then a slot whose bitmap was recycled is left empty.
	 */
	protected Drawable defaultDrawable;
	private boolean isBackground;
	private RecycleBitmapListener listener;

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefaultResourceId(int defaultResourceId) {
		this.defaultDrawable = getResources().getDrawable(defaultResourceId);
	}

	public void setDefaultDrawable(Drawable drawable) {
		this.defaultDrawable = drawable;
	}

	public void setIsBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}

	public void setOnDrawRecycleBitmap(RecycleBitmapListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas canvas) {
		boolean imageRecycled = isRecycled(getDrawable());
		boolean backgroundRecycled = isRecycled(getBackground());
		if (imageRecycled || backgroundRecycled) {
			if (imageRecycled) {
				// Every recycled slot is cleared, even one that then gets no default. With
				// isBackground false and only the background recycled, the background becomes null
				// and the image is replaced by the default.
				setImageDrawable(null);
			}
			if (backgroundRecycled) {
				setBackgroundDrawable(null);
			}
			if (isBackground) {
				setBackgroundDrawable(defaultDrawable);
			} else {
				setImageDrawable(defaultDrawable);
			}
			if (listener != null) {
				// Runs inside draw, once for each draw that found a recycled bitmap.
				listener.onImageRecycled(this);
			}
		}
		super.draw(canvas);
	}

	private static boolean isRecycled(Drawable drawable) {
		// Only BitmapDrawables are checked; null and other drawables count as not recycled.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap != null && bitmap.isRecycled();
		}
		return false;
	}
}
