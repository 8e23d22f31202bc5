/*
 * Drives CoverFlow's fling and smooth-scroll motion with a Scroller. fling and smoothScrollBy
 * reset the scroller and post this runnable on the view; each run turns the scroller's change in x
 * since the previous frame into a scrollToOffset call. The runnable keeps reposting itself until
 * the scroller finishes or the view sets reachedEdge, and then snaps the view to centre.
 */
package cn.dradario.apps.ui;

import android.widget.Scroller;

class FlingRunnable implements Runnable{
	final CoverFlow owner;
	Scroller scroller;
    private int lastX;
    public FlingRunnable(CoverFlow coverflow) {
    	owner=coverflow;
		scroller = new Scroller(owner.getContext()); 
    }
    private void cancelCallbacks() {
    	owner.  removeCallbacks(this);
    }

    void finishScroll(boolean scrollIntoSlots) {
        scroller.forceFinished(true);

        if (scrollIntoSlots)
        owner.snapToCenter();
    }

    public void fling(int velocityX) {
        if (velocityX != 0) {
            cancelCallbacks();
          
            // Scroller x is bounded to 0..Integer.MAX_VALUE, so a leftward (negative) fling starts
            // at the top of that range and a rightward one at 0, leaving room to travel.
            lastX = (velocityX < 0) ? Integer.MAX_VALUE : 0;
            scroller.fling(lastX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

           owner. post(this);
        }
    }

    public void stop(boolean scrollIntoSlots) {
    	owner.removeCallbacks(this);
        finishScroll(scrollIntoSlots);
    }

    public void smoothScrollBy(int distance) {
        if (distance != 0) {
            cancelCallbacks();
            lastX = 0;
            scroller.startScroll(0, 0, -distance, 0, owner.animationDuration);
            owner.post(this);
        }
    }

    @Override
    public void run() {
        if (owner.itemCount == 0) {
            finishScroll(true);
            return;
        }

        // Cleared before each step so scrollToOffset can set it again if this step reaches an
        // edge, which ends the loop.
        owner.reachedEdge = false;

        final Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();

        int delta = lastX - x;

        if (delta > 0) {
        	owner.pressedIndex = owner.firstPosition;
            // A single step is clamped to one pixel less than the padded width, e.g. width 480
            // with padding 10 and 10 caps delta at 459 in either direction.
            delta = Math.min(owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight() - 1, delta);
        } else {
            owner.pressedIndex = owner.getChildCount() - 1 + owner.firstPosition;

            delta = Math.max(-(owner.getWidth() - owner.getPaddingRight() - owner.getPaddingLeft() - 1), delta);
        }

        owner.scrollToOffset(delta);

        if (more && !owner.reachedEdge) {
            lastX = x;
            owner.post(this);
        } else {
            finishScroll(true);
        }
    }
}
