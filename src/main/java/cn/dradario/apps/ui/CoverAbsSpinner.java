/*
 * Holds the SpinnerAdapter and a recycle bin shared by measuring and layout. onMeasure builds or
 * reuses the selected item's view, measures it and leaves it in the bin for the layout that
 * follows. setAdapter and resetList reset the selection state kept by CoverAdapterView, and a
 * restored selection is applied in onMeasure through handleDataChanged.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * CoverAdapterView over a SpinnerAdapter: measures itself by the selected item, keeps the views
 * taken off screen for reuse, and lets the subclass lay the children out.
 */
public abstract class CoverAbsSpinner extends CoverAdapterView {
	SpinnerAdapter adapter;
	int heightMeasureSpec;
	int widthMeasureSpec;
	/**
	 * The paddings the children are measured and placed within.
	 */
	final Rect spinnerPadding = new Rect();
	/**
	 * Views stay here until they are taken with get or dropped by clear.
	 */
	final RecycleBin recycler = new RecycleBin();
	private CoverAdapterObserver dataSetObserver;

	public CoverAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setWillNotDraw(false);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Drops the old adapter's views and selects the first item of the new one.
	 */
	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter must stop notifying this view before it is replaced.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
			resetList();
		}
		this.adapter = adapter;
		// Forgets the last reported selection, so a later checkSelectionChanged reports the new
		// one even when the position is the same.
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		if (adapter != null) {
			// oldItemCount keeps the previous adapter's count. itemCount is read from the new
			// adapter here.
			oldItemCount = itemCount;
			itemCount = adapter.getCount();
			dataSetObserver = new CoverAdapterObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			// Selects item 0 when there are items; an empty adapter gets INVALID_POSITION.
			int position = itemCount > 0 ? 0 : INVALID_POSITION;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			if (itemCount == 0) {
				checkSelectionChanged();
			}
		} else {
			resetList();
			checkSelectionChanged();
		}
		// The view is focusable only when the new adapter has items.
		updateEmptyState();
		requestLayout();
	}

	/**
	 * Removes all children and clears the selection.
	 */
	void resetList() {
		// Clearing dataChanged and needSync drops any pending restored selection.
		dataChanged = false;
		needSync = false;
		removeAllViewsInLayout();
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		setSelectedPositionInt(INVALID_POSITION);
		setNextSelectedPositionInt(INVALID_POSITION);
		invalidate();
	}

	/**
	 * The size is that of the selected item plus the paddings, within the parent's limits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The paddings are read again on every measure, so padding changes take effect.
		spinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		if (dataChanged) {
			// Applies a data change or a restored selection before the selected view is chosen.
			handleDataChanged();
		}
		int preferredHeight = spinnerPadding.top + spinnerPadding.bottom;
		int preferredWidth = spinnerPadding.left + spinnerPadding.right;
		// The bounds check keeps a stale selection from reaching getView.
		if (adapter != null && selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
			View view = recycler.get(selectedPosition);
			// A view already in the bin is reused. get has just removed it, and the put below
			// returns it.
			if (view == null) {
				view = adapter.getView(selectedPosition, null, this);
			}
			if (view != null) {
				// Kept for the layout that follows.
				recycler.put(selectedPosition, view);
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(generateDefaultLayoutParams());
				}
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
				// Example: paddings of 10 on each side and a 100 by 150 item give 120 by 170,
				// before the minimum size and resolveSize are applied.
				preferredHeight += getChildHeight(view);
				preferredWidth += getChildWidth(view);
			}
		}
		preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
		preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
				resolveSize(preferredHeight, heightMeasureSpec));
		this.heightMeasureSpec = heightMeasureSpec;
		this.widthMeasureSpec = widthMeasureSpec;
	}

	/**
	 * Package-level hooks that a subclass can override to report a child's size differently.
	 */
	int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	int getChildWidth(View child) {
		return child.getMeasuredWidth();
	}

	/**
	 * Lays out the children; direction and force are left to the subclass.
	 */
	abstract void layoutChildren(int direction, boolean force);

	/**
	 * Moves the selection to position; the subclass updates its views.
	 */
	void onItemSelected(int position) {
		// Does not report the change; cancelFlingIfIdle does that.
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
	}

	/**
	 * Called when the motion has stopped: the selection listener hears of the item now selected.
	 */
	void cancelFlingIfIdle() {
		checkSelectionChanged();
	}

	/**
	 * Puts every child into the recycler under its adapter position.
	 */
	void recycleAllViews() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Child i maps to position firstPosition + i: with firstPosition 4 and three children,
			// that gives positions 4, 5 and 6.
			recycler.put(firstPosition + i, getChildAt(i));
		}
	}

	/**
	 * The selected position, for a scroll bar whose extent is one item.
	 */
	int getScrollOffset() {
		// Clamped so that no selection reads as 0 rather than -1.
		return Math.max(selectedPosition, 0);
	}

	/**
	 * The item count, for a scroll bar whose extent is one item.
	 */
	int getScrollRange() {
		return itemCount;
	}

	/**
	 * Views taken off screen, by adapter position. get hands a view out once; clear drops the rest.
	 */
	class RecycleBin {
		private final SparseArray<View> scrapHeap = new SparseArray<View>();

		public void put(int position, View v) {
			scrapHeap.put(position, v);
		}

		View get(int position) {
			// get removes what it returns, so a view is never handed out twice. A put at a used
			// position replaces the old view.
			View result = scrapHeap.get(position);
			if (result != null) {
				scrapHeap.delete(position);
			}
			return result;
		}

		void clear() {
			for (int i = 0; i < scrapHeap.size(); i++) {
				View view = scrapHeap.valueAt(i);
				if (view != null) {
					// Each view goes through removeDetachedView before the bin is emptied.
					removeDetachedView(view, true);
				}
			}
			scrapHeap.clear();
		}
	}
}
