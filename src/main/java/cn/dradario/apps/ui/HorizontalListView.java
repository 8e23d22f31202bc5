/*
 * Each layout pass turns the wanted scroll into a shift dx from the last pass. It moves rows that
 * left the view into a reuse queue, fills both edges from the adapter, and lays the children side
 * by side from displayOffset. A running fling keeps requesting passes until it ends or reaches an
 * end. Touches reach the children first, then the gesture detector.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表。 Lays its rows out from left to right and scrolls them with drag and fling
 * (HorizontalListGestureListener). Only the visible rows exist as children; rows that scroll out
 * are kept for reuse. The child at index i shows adapter position firstPosition + 1 + i.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/** Position of the row just left of the first child; -1 at the start. */
	int firstPosition = -1;
	private int lastPosition = 0;
	/** Where the list is asked to scroll to, in pixels from its start. */
	int scrollOffset;
	/**
	 * Scroll at which the current children were laid out; onLayout moves them by its difference to
	 * scrollOffset.
	 */
	private int currentX;
	/**
	 * Largest scroll. It is Integer.MAX_VALUE until the last row is measured, then the scroll that
	 * puts that row's right edge at the view's right edge, at least 0.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child; it grows by a row's width when that row drops off the left and
	 * shrinks when one is added there.
	 */
	private int displayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	OnItemSelectedListener onItemSelectedListener;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Rows taken off either edge, reused as convertView; poll gives null when empty, so the
	 * adapter then builds a new view.
	 */
	private LinkedList<View> recycled = new LinkedList<View>();
	private DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private ViewPager pager;

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		firstPosition = -1;
		lastPosition = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		if (scroller == null) {
			scroller = new Scroller(getContext());
			gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
		}
	}

	/**
	 * The ViewPager around this list, asked not to take the list's horizontal drags.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Drops every row and starts again from the first position.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// preventRequestLayout is true because rows are added inside onLayout.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Rows are rebuilt from position 0 with currentX 0 and scrollOffset kept, so this pass
		// shifts them by the old scroll, e.g. 300 px left for an old scroll of 300.
		if (dataChanged) {
			int oldX = currentX;
			initView();
			removeAllViewsInLayout();
			scrollOffset = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Clamp to 0..maxX and stop a fling that reaches an end; while maxX is unknown only the
		// left end holds.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Example: rows 200 px wide in a 480 px view, currentX 0 and scrollOffset 250 give dx
		// -250. Row 0 (right edge 200) is dropped and displayOffset goes to 200, then to -50, so
		// row 1 sits at -50..150 and row 3 is added on the right.
		int dx = currentX - scrollOffset;
		removeHiddenItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		// A fling still running posts LayoutRequester for a later pass; once a clamp has forced it
		// to finish, none is posted.
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		fillListRight(last == null ? 0 : last.getRight(), dx);
		View first = getChildAt(0);
		fillListLeft(first == null ? 0 : first.getLeft(), dx);
	}

	/**
	 * Edges are measured before the shift, so rightEdge + dx is where the edge will sit. With
	 * three 200 px rows in 480 px, adding row 2 makes rightEdge 600 and maxX 120.
	 */
	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && lastPosition < adapter.getCount()) {
			View child = adapter.getView(lastPosition, recycled.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (lastPosition == adapter.getCount() - 1) {
				maxX = currentX + rightEdge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			lastPosition++;
		}
	}

	/**
	 * firstPosition is the row just left of the first child, so it is added and then decremented;
	 * -1 ends the loop.
	 */
	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && firstPosition >= 0) {
			View child = adapter.getView(firstPosition, recycled.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			firstPosition--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeHiddenItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			firstPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			// Moving lastPosition back makes the adapter deliver those rows again when they scroll
			// back in.
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sent on every event, so a horizontal drag that starts on the list stays with it.
		if (pager != null) {
			pager.requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated: a leftward swipe (negative velocityX) raises scrollOffset
			// toward later rows.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * A tap stops a running fling where it is.
	 */
	boolean handleSingleTapUp(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}
}
