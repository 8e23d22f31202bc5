package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 评论页的根布局。 The soft keyboard shrinks this layout when it shows and gives the height back
 * when it hides; the listener hears onSlideStart and onSlideEnd for the two.
 */
public class CommentcontentView extends LinearLayout {

	/**
	 * Only one listener is kept; a second call to setShowkeyboardListener replaces it.
	 */
	private SlideCallbacks keyboardListener;

	public CommentcontentView(Context context) {
		super(context);
	}

	public CommentcontentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowkeyboardListener(SlideCallbacks listener) {
		this.keyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) is no keyboard change.
		if (keyboardListener == null || oldh == 0 || h == oldh) {
			return;
		}
		// A drop such as 1800 to 1100 px counts as the keyboard opening, and a rise back counts as
		// it closing.
		if (h < oldh) {
			keyboardListener.onSlideStart();
		} else {
			keyboardListener.onSlideEnd();
		}
	}
}
