/*
 * Polls an ObservableScrollView's position until it matches the previous reading, then calls the
 * stop listener. For example, with lastScrollY 200 and a reading of 350, it stores 350 and
 * reposts. A second reading of 350 fires the listener.
 */
package cn.dradario.apps.ui;

class ScrollStopChecker implements Runnable {
    final private ObservableScrollView scrollView;

    public ScrollStopChecker(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int newScrollY = scrollView.getScrollY();
        
        // Polling ends here whether or not a listener is set, since this branch does not repost.
        if (scrollView.lastScrollY == newScrollY) {
            if (scrollView.scrollStopListener != null) {
                scrollView.scrollStopListener.execute();
            }
        }
        else {
            scrollView.lastScrollY = newScrollY;
            scrollView.postDelayed(scrollView.scrollChecker, scrollView.scrollCheckDelay);
        }
    }
}
