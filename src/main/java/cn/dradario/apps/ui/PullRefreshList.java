/*
 * Turns a ListView into a pull-to-refresh list with a load-more footer. The header starts hidden
 * by a negative top padding equal to its measured height. onTouchEvent compares each finger
 * position with the Y recorded while the first row is visible, and moves state from DONE to PULL
 * to RELEASE, shifting the header as it goes. Lifting the finger in RELEASE switches to REFRESHING
 * and calls the RefreshListener; refreshComplete must then be called to hide the header again.
 * onScroll keeps firstVisibleItem current and forwards bottom-of-list scrolls to a separate
 * listener.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dradario.apps.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义list，增加下拉加载处理
 */
public class PullRefreshList extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	// 下拉头部布局的状态信息
	private final static int STATE_DONE = 3; // 刷新完成
	/**
	 * These values are only compared with state and switched on in updateHeaderState, so their
	 * numbers carry no meaning beyond being distinct.
	 */
	private final static int STATE_PULL = 1; // 下拉刷新
	private final static int STATE_REFRESHING = 2; // 刷新中
	private final static int STATE_RELEASE = 0; // 松开刷新

	private final static String PLACEHOLDER_TEXT = "abc";
	private ListViewfooterView footerView;
	private LayoutInflater inflater;
	/**
	 * Set when a drag enters RELEASE, so that dropping back to PULL plays the reverse arrow
	 * rotation once; each ACTION_UP clears it.
	 */
	private boolean isBackFromRelease;
	public RefreshListener refreshListener;

	/**
	 * Called from onScroll each time the last row is visible, not once per arrival at the bottom.
	 */
	public AbsListView.OnScrollListener scrollBottomListener;
	
	private LinearLayout headerView;
	/**
	 * headerHeight is both the hidden offset and the drag distance that turns PULL into RELEASE.
	 */
	private int headerHeight, headerWidth, footerHeight;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation rotateUp, rotateDown;
	private int state = STATE_DONE;
	private TextView timeText, tipText;

	/**
	 * Written by onScroll; a pull can only start while this is 0, meaning the header row is at the
	 * top.
	 */
	private int firstVisibleItem; // 当前第一个可见Item
	// 是否已记录按下位置
	private boolean touchStarted;

	/**
	 * Only valid while touchStarted is true; each drag distance is measured from it.
	 */
	private int touchStartY; // 按下时的Y值
	private Context context;

	public PullRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The header must be measured before its height is read, and its padding set from that height,
	 * before it is added to the list.
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// With a null root, the inflated header gets no layout params, so measureView falls back
		// to its own defaults.
		headerView = (LinearLayout) this.inflater.inflate(R.layout.listheder,
				null);
		footerView = new ListViewfooterView(context);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(50);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		measureView(this.headerView);
		measureView(this.footerView);
		headerHeight = this.headerView.getMeasuredHeight();
		headerWidth = this.headerView.getMeasuredWidth();
		footerHeight = this.footerView.getMeasuredHeight();
		this.headerView.setPadding(0, headerHeight * -1, 0, 0);
		this.headerView.invalidate();
		addHeaderView(this.headerView);
		addFooterView(this.footerView);
		this.footerView.invalidate();

		// 设置滚动监听事件
		setOnScrollListener(this);

		// 箭头旋转动画
		this.rotateUp = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.rotateUp.setInterpolator(new LinearInterpolator());
		this.rotateUp.setDuration(250L);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.rotateDown.setInterpolator(new LinearInterpolator());
		this.rotateDown.setDuration(250L);
		this.rotateDown.setFillAfter(true);
	}

	/**
	 * Measures a view before layout: the width is left unconstrained, and the height is exact only
	 * for a positive fixed size. MATCH_PARENT (-1) and WRAP_CONTENT (-2) both fall through to
	 * UNSPECIFIED, so the view reports its natural height.
	 */
	private void measureView(View view) {
		android.view.ViewGroup.LayoutParams params = view
				.getLayoutParams();
		if (params == null)
			params = new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int widthSpec = android.view.ViewGroup.getChildMeasureSpec(0, 0,
				params.width);
		int height = params.height;
		if (height > 0) {
			view.measure(widthSpec,
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			view.measure(widthSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	/**
	 * Callers set state first and then call this. Only DONE and REFRESHING move the header here;
	 * in PULL and RELEASE its padding is set by onTouchEvent.
	 */
	private void updateHeaderState() {
		switch (this.state) {
		
		case STATE_DONE:
			this.headerView.setPadding(0, headerHeight * -1, 0, 0);
			this.headerView.invalidate();
			this.footerView.invalidate();
			this.progressBar.setVisibility(View.GONE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setImageResource(R.drawable.pull_arrow);
			this.tipText.setText(this.context.getResources().getString(R.string.pull_to_refresh));
			this.timeText.setVisibility(View.VISIBLE);
			break;
		case STATE_PULL:
			this.footerView.invalidate();
			this.progressBar.setVisibility(View.GONE);
			this.tipText.setVisibility(View.VISIBLE);
			this.timeText.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.VISIBLE);
			if (isBackFromRelease) {
				this.isBackFromRelease = false;
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateDown);
				this.tipText.setText(this.context.getResources().getString(R.string.release_to_refresh));
			} else {
				this.tipText.setText(this.context.getResources().getString(R.string.pull_to_refresh));
			}
			break;
		case STATE_REFRESHING:
			// A padding of 0 shows the whole header while the refresh runs.
			this.headerView.setPadding(0, 0, 0, 0);
			this.headerView.invalidate();
			this.footerView.invalidate();
			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(View.GONE);
			this.tipText.setText(this.context.getResources().getString(R.string.refreshing));
			this.timeText.setVisibility(View.VISIBLE);
			break;
		case STATE_RELEASE:
			this.footerView.invalidate();
			this.arrowImage.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipText.setVisibility(View.VISIBLE);
			this.timeText.setVisibility(View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(this.rotateUp);
			this.tipText.setText(this.context.getResources().getString(R.string.release_to_refresh));
			break;
		}
	}

	/**
	 * Builds a new formatter on each call and uses the default locale and time zone.
	 */
	private String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
	}

	private void callRefresh() {
		if (this.refreshListener != null)
			this.refreshListener.onRefresh();
	}

	// 刷新完成
	public void refreshComplete() {
		// Only this leaves REFRESHING, because while refreshing onTouchEvent ignores moves and
		// ACTION_UP changes nothing. The owner must call it once the work started by onRefresh
		// ends.
		this.state = STATE_DONE;
		this.timeText.setText(getCurrentTime());
		updateHeaderState();
	}

	/**
	 * A null listener is ignored, so this cannot clear a listener already set.
	 */
	public void setFooterClickListener(View.OnClickListener listener) {
		if ((this.footerView == null) || (listener == null))
			return;
		this.footerView.setOnClickListener2(listener);
	}

	public void resetFooter() {
		if (footerView != null)
			footerView.showLoading();
	}

	/**
	 * The footer field keeps its reference, so resetFooter and setFooterLoading still act on the
	 * detached view.
	 */
	public void removeFooter() {
		this.removeFooterView(this.footerView);
	}

	public void setFooterLoading() {
		this.footerView.showLoadButton();
	}

	/**
	 * Example: first 10, visible 5 and total 15 reach the end and forward the call. The header and
	 * footer rows are counted in these numbers.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0 && scrollBottomListener != null) {
			scrollBottomListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The event always goes on to super afterwards, so the list still scrolls during a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (this.firstVisibleItem == 0 && !this.touchStarted) {
				this.touchStartY = (int) ev.getY();
				this.touchStarted = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// 第三步，判断当前状态，如果是下拉状态将下拉区域隐藏，如果是松开状态，进行刷新操作。
			if (this.state != STATE_REFRESHING) {
				if (this.state == STATE_DONE) {

				}
				// The checks are ordered so each branch moves to a state that later checks don't
				// match, so one ACTION_UP makes at most one transition.
				if (this.state == STATE_PULL) {
					this.state = STATE_DONE;
					updateHeaderState();

				}
				if (this.state == STATE_RELEASE) {
					this.state = STATE_REFRESHING;
					updateHeaderState();
					callRefresh();
				}
			}

			touchStarted = false;
			this.isBackFromRelease = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 第二步，判断状态并且设置头部布局的位置
			int y = (int) ev.getY();
			// Starts tracking mid-drag when a gesture that began lower down reaches the top row.
			if (!this.touchStarted && this.firstVisibleItem == 0) {
				this.touchStarted = true;
				this.touchStartY = y;
			}
			if (this.state != STATE_REFRESHING) {
				if (this.touchStarted) {
					// The drag distance. With a header height of 80, a distance of 50 stays in PULL
					// with padding -30, and a distance of 100 goes to RELEASE with padding 20.
					int distance = y - this.touchStartY;
					// All three checks run in order on one event. From DONE with headerHeight 80
					// and distance 100, only the DONE check fires, giving PULL with padding 20;
					// the next move reaches RELEASE.
					if (this.state == STATE_RELEASE) {
						if (distance < headerHeight && distance > 0) {
							this.state = STATE_PULL;
							updateHeaderState();
						} else if (distance <= 0) {
							this.state = STATE_DONE;
							updateHeaderState();
						}
					}
					if (this.state == STATE_PULL) {
						if (distance >= headerHeight) {
							this.state = STATE_RELEASE;
							// Lets updateHeaderState play rotateDown if the drag later falls back
							// below headerHeight.
							this.isBackFromRelease = true;
							updateHeaderState();
						} else if (distance <= 0) {
							this.state = STATE_DONE;
							updateHeaderState();
						}
					}
					if (this.state == STATE_DONE) {
						if (distance > 0) {
							this.state = STATE_PULL;
							updateHeaderState();
						}
					}
					if (state == STATE_PULL) {
						headerView.setPadding(0, distance + headerHeight * -1, 0, 0);
						headerView.invalidate();
					}
					if (state == STATE_RELEASE) {
						// This equals distance minus header height, so the padding goes above 0 and
						// shows extra space above the header.
						headerView.setPadding(0, y - this.touchStartY
								- headerHeight, 0, 0);
						headerView.invalidate();
					}
				}
			}
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollbottomcallback(AbsListView.OnScrollListener listener) {
		this.scrollBottomListener = listener;
	}

	// 添加刷新接口
	public void setonRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

}
