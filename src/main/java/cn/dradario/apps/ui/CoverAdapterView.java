/*
 * Keeps the adapter-view state that CoverAbsSpinner and its subclasses share: the position of
 * child 0, the selected and next selected positions with their row ids, and the selection last
 * reported. Selection changes go through checkSelectionChanged, which calls the listener at once
 * or, during a layout, posts it to a handler. A saved position comes back through
 * onRestoreInstanceState as needSync, and handleDataChanged applies it at the next measure.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;

/**
 * Base of the CoverFlow family: a ViewGroup whose children come from an Adapter. It keeps the
 * selected position and row id, and tells the listeners of clicks and selection changes.
 */
public abstract class CoverAdapterView extends ViewGroup {
	public static final int INVALID_POSITION = -1;
	/**
	 * Row id for no position. getItemIdAtPosition returns it for negative positions and when there
	 * is no adapter.
	 */
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;

	/**
	 * Adapter position of child 0.
	 */
	int firstPosition = 0;
	/**
	 * While true, selection reports are posted through the handler instead of being called
	 * directly.
	 */
	boolean inLayout = false;
	/**
	 * Set when the adapter's data changed and the children are not laid out again yet.
	 */
	boolean dataChanged;
	/**
	 * Set when a restored selection must be applied at the next data change.
	 */
	boolean needSync = false;
	/**
	 * The restored position waiting for handleDataChanged.
	 */
	int syncPosition;
	int itemCount;
	int oldItemCount;
	int selectedPosition = INVALID_POSITION;
	long selectedRowId = INVALID_ROW_ID;
	int nextSelectedPosition = INVALID_POSITION;
	long nextSelectedRowId = INVALID_ROW_ID;
	/**
	 * The selection last reported to the selection listener.
	 */
	int oldSelectedPosition = INVALID_POSITION;
	long oldSelectedRowId = INVALID_ROW_ID;

	CoverItemClickListener onItemClickListener;
	CoverItemLongClickListener onItemLongClickListener;
	CoverSelectionListener onItemSelectedListener;
	private CoverAdapterLayoutHandler selectionNotifier;

	public CoverAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Adapter getAdapter();

	public abstract void setAdapter(Adapter adapter);

	/**
	 * Plays the click sound and calls the click listener; false when there is none.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener != null) {
			// The sound plays before the listener runs. With no listener, there is no sound.
			playSoundEffect(SoundEffectConstants.CLICK);
			onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	/**
	 * Children are placed by the subclass (CoverFlow.onLayout calls layoutChildren after this).
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public long getItemIdAtPosition(int position) {
		Adapter adapter = getAdapter();
		return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	/**
	 * Adapter position of the child that holds view (view or one of its ancestors is a direct
	 * child), or INVALID_POSITION.
	 */
	public int getPositionForView(View view) {
		View child = view;
		ViewParent parent;
		// Walks up from view until the parent is this group. A detached view, whose parent is
		// null, or a view outside this group ends as INVALID_POSITION.
		while ((parent = child.getParent()) != this) {
			if (!(parent instanceof View)) {
				return INVALID_POSITION;
			}
			child = (View) parent;
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) == child) {
				// Example: firstPosition 5 and a match at child 2 give 7.
				return firstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Adapter position of the child under the point (x, y) in this view's coordinates, or
	 * INVALID_POSITION.
	 */
	public int pointToPosition(int x, int y) {
		// Searches from the last child, which is drawn on top, so the topmost of overlapping
		// covers wins. Right and bottom edges are excluded, and children that are not visible are
		// skipped.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return firstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		// INVALID_POSITION maps to INVALID_ROW_ID through getItemIdAtPosition.
		selectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = getItemIdAtPosition(position);
	}

	/**
	 * Tells the selection listener when the selection differs from the one last reported.
	 */
	void checkSelectionChanged() {
		// The row id is compared too, so a different item at the same position after a data change
		// is still reported.
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	/**
	 * During a layout the listener is called later, through the handler, once the data has
	 * settled.
	 */
	void selectionChanged() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (inLayout) {
			// The notifier is made once and reused for later layouts.
			if (selectionNotifier == null) {
				selectionNotifier = new CoverAdapterLayoutHandler(this);
			}
			selectionNotifier.post(selectionNotifier);
		} else {
			syncSelection();
		}
	}

	/**
	 * Calls the selection listener with the current selection.
	 */
	void syncSelection() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (selectedPosition >= 0 && selectedPosition < itemCount) {
			// The view is the child at the selection's offset from firstPosition. getChildAt gives
			// null when that item has no child on screen.
			View view = getChildAt(selectedPosition - firstPosition);
			onItemSelectedListener.onItemSelected(this, view, selectedPosition, getAdapter().getItemId(selectedPosition));
		} else {
			// Any position outside 0 to itemCount - 1, INVALID_POSITION included, reports nothing
			// selected.
			onItemSelectedListener.onNothingSelected(this);
		}
	}

	/**
	 * Reports the selection after the adapter lost its data.
	 */
	void clearSelectionState() {
		checkSelectionChanged();
	}

	/**
	 * An empty adapter leaves nothing to focus.
	 */
	void updateEmptyState() {
		setFocusable(itemCount > 0);
	}

	/**
	 * Keeps the selection within the new item count: a restored position first, else the old one,
	 * clamped to the last item; no items clear it.
	 */
	void handleDataChanged() {
		int position = INVALID_POSITION;
		if (itemCount > 0) {
			if (needSync) {
				needSync = false;
				position = syncPosition;
			} else {
				// Without a restored position, the pending target takes precedence over the
				// current selection.
				position = nextSelectedPosition >= 0 ? nextSelectedPosition : selectedPosition;
			}
			// Clamped into range: with 3 items, a position of 7 becomes 2 and INVALID_POSITION
			// becomes 0.
			position = Math.max(0, Math.min(position, itemCount - 1));
		}
		// Next is set before selected, and the change is then reported.
		setNextSelectedPositionInt(position);
		setSelectedPositionInt(position);
		checkSelectionChanged();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		// Only the selected position is saved; its row id is looked up again after the restore.
		state.putInt("position", selectedPosition);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof Bundle)) {
			// A state not made by onSaveInstanceState goes to the superclass unchanged.
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("super"));
		if (bundle.getInt("position") >= 0) {
			// dataChanged makes the next CoverAbsSpinner.onMeasure call handleDataChanged, which
			// applies syncPosition once. A saved -1 restores nothing.
			dataChanged = true;
			needSync = true;
			syncPosition = bundle.getInt("position");
			requestLayout();
		}
	}
}
