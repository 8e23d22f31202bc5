/*
 * Turns touch gestures on a HorizontalListView into item highlighting, scrolling and item
 * callbacks. Each tap-type handler hit-tests the event point against every child's bounds. A hit
 * on child i is reported as adapter position firstPosition + 1 + i, with the matching adapter item
 * id. Scrolls add to the list's scrollOffset under its monitor and request a layout. Flings and
 * tap-ups are handed back to the list's own handlers.
 */
package cn.dradario.apps.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.dradario.apps.R;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final private HorizontalListView hListView;

    HorizontalListGestureListener(HorizontalListView hListView) {
        this.hListView = hListView;
    }

    /**
     * Highlights the child under the finger with a background resource and clears the background
     * of every other child.
     */
    @Override public boolean onDown(MotionEvent e) {
        Rect viewRect = new Rect();
        
        for (int i = 0; i < hListView.getChildCount(); i++) {
            View child = hListView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);

            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                child.setBackgroundResource(R.drawable.node_entry_item_background);
            } else {
                child.setBackgroundDrawable(null);
            }
        }
        
        // Returning true reports the down event as consumed.
        return true;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return hListView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override public void onLongPress(MotionEvent e) {
        Rect viewRect = new Rect();
        for (int i = 0; i < hListView.getChildCount(); i++) {
            View child = hListView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);

            // Only the first child containing the point is reported, because the loop breaks after
            // it.
            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                if (hListView.onItemLongClickListener != null) {
                    // Child i maps to position firstPosition + 1 + i; for example, with
                    // firstPosition 4, a press on the third child (i 2) reports position 7.
                    hListView.onItemLongClickListener.onItemLongClick(hListView, child, hListView.firstPosition + 1 + i, hListView.adapter.getItemId(hListView.firstPosition + 1 + i));
                }
                if (hListView.onItemSelectedListener != null) {
                    hListView.onItemSelectedListener.onItemSelected(hListView, child, hListView.firstPosition + 1 + i, hListView.adapter.getItemId(hListView.firstPosition + 1 + i));
                }

                break;
            }
        }
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps the parent from taking over the touch stream while the list scrolls sideways.
        hListView.getParent().requestDisallowInterceptTouchEvent(true);

        synchronized(hListView){
            // GestureDetector gives distanceX as the previous x minus the current x, so dragging
            // left makes the offset grow. The lock matches the one the data observer takes.
            hListView.scrollOffset += (int) distanceX;
        }

        hListView.requestLayout();

        // Clears any highlight left by onDown once the touch turns into a scroll.
        for (int i = 0; i < hListView.getChildCount(); i++) {
            View child = hListView.getChildAt(i);
            child.setBackgroundDrawable(null);
        }

        return true;
    }

    /**
     * Fires only after the double-tap timeout passes with no second tap. It reports a click and a
     * selection for the child hit, like onLongPress does.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        Rect viewRect = new Rect();
        for (int i = 0; i < hListView.getChildCount(); i++) {
            View child = hListView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);

            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                if (hListView.onItemClickListener != null) {
                    hListView.onItemClickListener.onItemClick(hListView, child, hListView.firstPosition + 1 + i, hListView.adapter.getItemId(hListView.firstPosition + 1 + i));
                }
                if (hListView.onItemSelectedListener != null) {
                    hListView.onItemSelectedListener.onItemSelected(hListView, child, hListView.firstPosition + 1 + i, hListView.adapter.getItemId(hListView.firstPosition + 1 + i));
                }

                break;
            }
        }

        return true;
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        Rect viewRect = new Rect();
        
        for (int i = 0; i < hListView.getChildCount(); i++) {
            View child = hListView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);

            // Clears every child's highlight when the finger lifts, then lets the list decide the
            // return value.
            child.setBackgroundDrawable(null);
        }
        
        return hListView.handleSingleTapUp(e);
    }
}
