/*
 * A placeholder view that shows one of three states inside a FrameLayout from an inflated layout:
 * a spinning progress bar, a no-cache message with a retry click, or a no-data message. hide
 * collapses the whole container.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dradario.apps.R;

public class LoadingView extends LinearLayout {
    private FrameLayout container;
    private TextView messageView;
    private ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_view_layout, null);
        container = (FrameLayout) view.findViewById(R.id.loading_view_container);
        messageView = (TextView) view.findViewById(R.id.loading_view_message);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_view_progress_bar);
        this.addView(view, LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * GONE leaves the container with no space in the layout, not just invisible.
     */
    public void hide() {
        container.setVisibility(GONE);
    }
    public void showRetry(OnClickListener listener) {
        requestLayout();
        container.setVisibility(VISIBLE);
        messageView.setText(this.getResources().getString(R.string.noCache));
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        // The listener gets clicks on the message text, so tapping the no-cache text is the retry
        // action.
        messageView.setOnClickListener(listener);
    }
    public void showProgress() {
        requestLayout();
        container.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
      
    }
    /**
     * Any listener attached earlier by showRetry remains on the message view, since it is not
     * cleared here.
     */
    public void showNoData() {
        requestLayout();
        container.setVisibility(VISIBLE);
        messageView.setText(this.getResources().getString(R.string.noData));
        messageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        
    }

}
