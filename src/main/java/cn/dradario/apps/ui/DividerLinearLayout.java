/*
 * Lays out children like a LinearLayout and holds the pieces for painting a divider drawable along
 * its axis. measureChildWithMargins overwrites a child's leading margin, and the last child's
 * trailing margin, with the divider's thickness at each slot isDividerBefore picks. The draw
 * helpers paint the drawable into those gaps. setDividerDrawable caches the drawable's intrinsic
 * size, which both the margins and the draw bounds read, so the gaps are zero-sized until a
 * drawable is set.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {

	private static final int[] ATTRS = { android.R.attr.divider };

	/**
	 * Don't show any dividers.
	 */
	private static final int SHOW_NONE = 0;

	/**
	 * Show a divider at the beginning of the group.
	 */
	private static final int SHOW_BEGINNING = 1;

	/**
	 * Show a divider between views.
	 */
	private static final int SHOW_MIDDLE = 2;

	/**
	 * Divider thickness used when the layout is horizontal; dividerHeight below plays the same
	 * role when it is vertical.
	 */
	private int dividerWidth; // 分隔宽度
	private int dividerHeight;// 分隔高度
	private int showDividers; // 是否显示分割线标志
	/**
	 * Inset at both ends of the divider, across the layout's axis. For example, width 300 with
	 * left and right padding 10 and an inset of 20 gives horizontal bounds 30 to 270.
	 */
	private int dividerPadding; // 除去两边的长度
	private Drawable divider;

	/**
	 * No drawable is set here, so dividerWidth and dividerHeight stay 0 until setDividerDrawable
	 * runs.
	 */
	public DividerLinearLayout(Context context, int dividerPadding) {
		super(context);
		this.dividerPadding = dividerPadding;
	}


	/**
	 * 横向时的画分割线
	 */
	private void drawDividersVertical(Canvas canvas) {
		// Walks the children in index order and skips null and GONE ones. For each child picked by
		// isDividerBefore, it draws at the child's outer top edge (top minus topMargin), where
		// measureChildWithMargins reserved dividerHeight of margin.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (isDividerBefore(i)) { // 画第i个顶边
					final LayoutParams lp = (LayoutParams) child
							.getLayoutParams();
					final int top = child.getTop() - lp.topMargin;
					drawDividerVertical(canvas, top);
				}
			}
		}

		// 检查最后是否也要画 edge.
		if (isDividerBefore(count)) {
			// Index count is the slot after the last child. With no children, getChildAt(-1)
			// returns null, so the divider sits dividerHeight above the bottom padding. Otherwise
			// it starts at the last child's bottom, inside the bottomMargin reserved for it.
			final View child = getChildAt(count - 1);
			int bottom = 0;
			if (child == null) { // 如果后没有child了。
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else { // 如果后面还有child，
				bottom = child.getBottom();
			}
			drawDividerVertical(canvas, bottom);
		}
	}

	private void drawDividerVertical(Canvas canvas, int top) {
		// The bounds span the content width minus dividerPadding on each side and are exactly
		// dividerHeight tall, starting at top.
		divider.setBounds(getPaddingLeft() + dividerPadding, top,
				getWidth() - getPaddingRight() - dividerPadding, top
						+ dividerHeight);
		divider.draw(canvas);
	}

	private boolean isDividerBefore(int childIndex) {
		if (childIndex == 0) {

		}
		if (childIndex == getChildCount()) {
			return false;
		}

		return false;
	}


	/**
	 * 纵向时的画分割线
	 */
	private void drawDividersHorizontal(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (isDividerBefore(i)) {// 画左边
					final LayoutParams lp = (LayoutParams) child
							.getLayoutParams();
					// The left edge minus leftMargin is where the reserved dividerWidth gap
					// begins.
					final int position = child.getLeft() - lp.leftMargin;
					drawDividerHorizontal(canvas, position);
				}
			}
		}

		// 最后一个判断。
		if (isDividerBefore(count)) {
			final View child = getChildAt(count - 1);
			int position;
			if (child == null) {
				// No children: the trailing divider ends at the right padding.
				position = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				position = child.getRight();
			}
			drawDividerHorizontal(canvas, position);
		}
	}

	private void drawDividerHorizontal(Canvas canvas, int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding, left
				+ dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
		divider.draw(canvas);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// Runs for each child during LinearLayout's measure pass. The margins written here are in
		// place before super measures the child and before layout positions it, and they replace
		// whatever margins the child's LayoutParams already held.
		final int index = indexOfChild(child);

		// 计算当前的orientation
		final int orientation = getOrientation();

		final LayoutParams params = (LayoutParams) child.getLayoutParams();

		if (isDividerBefore(index)) {
			if (orientation == LinearLayout.VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		// Only the last child also gets a trailing margin, for the slot after all children.
		if (index == count - 1) {
			if (isDividerBefore(count)) {
				if (orientation == LinearLayout.VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void setDividerDrawable(Drawable drawable) {
		// The same drawable needs no new size, draw flag or layout.
		if (drawable == divider) {
			return;
		}
		divider = drawable;
		if (drawable != null) {
			dividerWidth = drawable.getIntrinsicWidth();
			dividerHeight = drawable.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// Clearing willNotDraw when a drawable exists lets this view's own drawing run.
		// requestLayout makes the next measure rewrite the margins with the new size.
		setWillNotDraw(drawable == null);
		requestLayout();
	}
}
