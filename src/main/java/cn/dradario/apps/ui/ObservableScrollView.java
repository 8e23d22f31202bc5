/*
 * A ScrollView that can report when scrolling stops. startScrollCheck records the scroll position
 * and posts a ScrollStopChecker after scrollCheckDelay milliseconds. The checker reads and updates
 * the package-visible fields and calls the Task's execute once the position holds still between
 * two checks.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    int lastScrollY;
    Runnable scrollChecker;
    /**
     * Polling interval in milliseconds between position checks.
     */
    int scrollCheckDelay = 100;
    Task scrollStopListener;
    
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }

    public ObservableScrollView(Context context) {
        super(context);

        init();
    }

    private void init() {
        scrollChecker = new ScrollStopChecker(this);
    }
    
    /**
     * Each call posts another run of the shared checker; postDelayed does not replace a run that
     * is still pending.
     */
    public void startScrollCheck() {
        lastScrollY = getScrollY();
        postDelayed(scrollChecker, scrollCheckDelay);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }

    public void setOnScrollStopListener(Task listener) {
        scrollStopListener = listener;
    }
}
