/*
 * The header is a child placed above the list by a negative top margin, and every move of it is a
 * change of that margin. onInterceptTouchEvent claims a gesture only after a downward move beyond
 * the touch slop while the list is at its top. onTouchEvent then moves the header, switches
 * between pull and release as it becomes fully shown, and on lift starts the refresh or hides the
 * header again. While refreshing, both handlers decline every event.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dradario.apps.R;

/**
 * 下拉刷新布局。 Holds a list below a hidden header. Dragging down while the list is at its top
 * pulls the header in; releasing it fully shown starts onHeaderRefresh, and the header stays until
 * onHeaderRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * PULL means the header is partly shown or hidden; RELEASE means it is fully shown, so lifting
	 * refreshes; REFRESHING leaves touches to the children.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private LinearLayout headerView;
	private ProgressBar progressBar;
	private TextView tipText;
	private TextView updatedText;
	/**
	 * Measured once in init, so later text changes such as the last-updated label leave it
	 * unchanged.
	 */
	private int headerHeight;
	private int state = STATE_PULL;
	private int touchSlop;
	private float downY;
	private boolean dragging;
	private HeaderRefreshListenerType headerRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new LinearLayout(context);
		headerView.setOrientation(HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headerView.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		texts.setPadding(padding, padding, padding, padding);
		tipText = new TextView(context);
		tipText.setText(R.string.pull_to_refresh);
		updatedText = new TextView(context);
		updatedText.setVisibility(View.GONE);
		texts.addView(tipText);
		texts.addView(updatedText);
		headerView.addView(texts);
		// Measured before it is added, so its height is known for the margin that hides it.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListenerType listener) {
		this.headerRefreshListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		updatedText.setText(label);
		updatedText.setVisibility(label == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Hides the header again once the refresh it started has delivered.
	 */
	public void onHeaderRefreshComplete() {
		state = STATE_PULL;
		progressBar.setVisibility(View.GONE);
		tipText.setText(R.string.pull_to_refresh);
		setHeaderTop(-headerHeight);
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		// Setting the params again makes the layout apply the new margin.
		headerView.setLayoutParams(params);
	}

	/**
	 * True when the list (the first AdapterView child) shows its first row at its top edge.
	 */
	private boolean isListAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView && child.getVisibility() == View.VISIBLE) {
				AdapterView<?> list = (AdapterView<?>) child;
				View first = list.getChildAt(0);
				// An empty list also counts as at top; otherwise the first row must not be
				// scrolled under the top padding.
				return first == null
						|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move counts; once dragging, this returns true and the rest of the
			// gesture goes to onTouchEvent.
			if (ev.getY() - downY > touchSlop && isListAtTop()) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Taking the down keeps the gesture here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The header follows half the finger's way.
			int top = Math.max(-headerHeight, (int) (ev.getY() - downY) / 2 - headerHeight);
			// Example with a 60 px header: a 90 px drag gives top -15, and 120 px gives 0 and
			// RELEASE. An upward move cannot push the header above -60.
			setHeaderTop(top);
			int newState = top >= 0 ? STATE_RELEASE : STATE_PULL;
			if (newState != state) {
				state = newState;
				// The tip text changes only when the state flips, not on every move.
				tipText.setText(state == STATE_RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
			}
			return true;
		case MotionEvent.ACTION_UP:
		// Cancel counts as a lift, so a cancelled pull that was fully shown still refreshes.
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				// The header snaps to top 0 even when pulled past it.
				setHeaderTop(0);
				progressBar.setVisibility(View.VISIBLE);
				tipText.setText(R.string.refreshing);
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else {
				onHeaderRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
