/*
 * Relays adapter notifications to a HorizontalListView, then invalidates and requests a layout so
 * the list redraws. A change sets dataChanged while holding the list's monitor; an invalidation
 * calls reset.
 */
package cn.dradario.apps.ui;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    private final HorizontalListView hListView;
    HorizontalListDataObserver(HorizontalListView hListView) {
        this.hListView = hListView;
    }
    @Override public void onChanged() {
        // The same lock the gesture listener holds while changing scrollOffset.
        synchronized(hListView){
            hListView.dataChanged = true;
        }
        hListView.invalidate();
        hListView.requestLayout();
    }
    @Override public void onInvalidated() {
        hListView.reset();
        hListView.invalidate();
        hListView.requestLayout();
    }
}
