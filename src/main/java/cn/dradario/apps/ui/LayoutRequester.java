/*
 * A Runnable that asks the given HorizontalListView for a new layout, so the request can be posted
 * and run later.
 */
package cn.dradario.apps.ui;

class LayoutRequester implements Runnable {
    private final HorizontalListView hListView;
    LayoutRequester(HorizontalListView hListView) {
        this.hListView = hListView;
    }
    public void run() {
        hListView.requestLayout();
    }
}
