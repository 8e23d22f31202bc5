/*
 * Title bar that places views with RelativeLayout rules: actions pinned left or right, and one
 * replaceable view in the centre. Each action view gets a fresh id from a counter and is stored
 * with its listener as a Pair in the left or right list. onClick finds pairs by the clicked view's
 * id and forwards the event to their listeners. The separate left and right icon views are set up
 * through their own setters and size methods, and their listeners are attached directly.
 */
package cn.dradario.apps.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dradario.apps.DensityUtils;
import cn.dradario.apps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Header extends RelativeLayout implements View.OnClickListener {
	private ImageView leftIcon;
	private ImageView rightIcon;
	private Context context;

	private View centerView;

	/**
	 * Ids start at 1000 and go up by one per action, so actions added to one header get distinct
	 * ids, which is what onClick matches on.
	 */
	private AtomicInteger idCounter = new AtomicInteger(1000);
	/**
	 * Raw Pairs of action view and listener, which may be null, kept in insertion order. Entries
	 * are cast back in onClick.
	 */
	private List leftActions = new ArrayList();
	private List rightActions = new ArrayList();

	public Header(Context context) {
		super(context);
		this.initHeader(context);
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initHeader(context);
	}

	public Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initHeader(context);
	}

	/**
	 * Converts dp to pixels with the display metrics and truncates the result. For example, 48 dp
	 * at density 1.5 gives 72 px.
	 */
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				this.getContext().getResources().getDisplayMetrics());
	}

	
	/**
	 * Returns centred black text sized in pixels from jf_text_hddle, with no text set, so the
	 * caller fills it in.
	 */
	public static TextView createTitleView(Context context){
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF000000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelOffset(
						R.dimen.jf_text_hddle));
		return tv;
	}
	
	/**
	 * Gives both icons wrap-content params. The size setters later edit these params and would get
	 * null without this step.
	 */
	private void initHeader(Context context) {
		this.context = context;
		this.leftIcon = new ImageView(context);
		this.leftIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.rightIcon = new ImageView(context);
		this.rightIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public View getLeftIcon() {
		return this.leftIcon;
	}

	public void addLeftBackButton(final Activity activity, int resId) {
		String title = activity.getString(resId);
		this.addLeftBackButton(activity, title);
	}
	
	/**
	 * The back action runs through this header's onClick, which forwards it to a
	 * FinishClickListener holding the activity.
	 */
	public void addLeftBackButton(final Activity activity, String title) {
		
		View view = new BackActionView(activity).setTitle(title);
		OnClickListener clickEvent = new FinishClickListener(this,activity);
		this.addLeftAction(view, clickEvent);
	}
	
	/**
	 * Removing the previous centre view first means repeated setTitle or setCenterView calls
	 * replace the view instead of stacking it.
	 */
	public void setCenterView(View v){
		if(this.centerView != null){
			this.removeView(this.centerView);
		}
		this.centerView = v;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(this.centerView,lp);
	}
	
	/**
	 * ALIGN_PARENT_LEFT fixes the horizontal position, so CENTER_IN_PARENT only centres
	 * vertically. A null event adds the view without a background or click handling, but it still
	 * gets an id and a pair. setId overwrites any id the caller gave the view.
	 */
	public void addLeftAction(View actionView, OnClickListener event) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.addView(actionView, lp);
		Pair p = new Pair(actionView, event);
		if (null != event) {
			actionView.setBackgroundResource(R.drawable.header_btn_back);
			actionView.setOnClickListener(this);
		}
		this.leftActions.add(p);
		actionView.setId(this.idCounter.getAndIncrement());
	}

	public View getRightIcon() {
		return this.rightIcon;
	}

	public void addRightAction(View actionView, OnClickListener event) {
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A header with a positive fixed height makes the action at least as wide as it is tall.
		// For example, a 48 px header gives a 48 px minimum width. The header needs layout params
		// before this call, or getLayoutParams() returns null.
		if(this.getLayoutParams().height > 0){
			actionView.setMinimumWidth(this.getLayoutParams().height);
		}
		this.addView(actionView, lp);
		Pair p = new Pair(actionView, event);
		if (null != event) {
			actionView.setBackgroundResource(R.drawable.header_btn_back);
			actionView.setOnClickListener(this);
		}
		this.rightActions.add(p);
		actionView.setId(this.idCounter.getAndIncrement());
	}

	public void hideLeftIcon() {
		this.leftIcon.setVisibility(View.GONE);
	}

	public void hideRightIcon() {
		this.rightIcon.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Both lists are scanned, and every pair whose view id matches gets the event. Two actions
		// that share an id would therefore both fire.
		for (Object item : leftActions) {
			Pair p = (Pair) item;
			if (((View) p.first).getId() == v.getId()) {
				if (null != p.second) {
					((OnClickListener) p.second).onClick(v);
				}
			}
		}
		for (Object item : rightActions) {
			Pair p = (Pair) item;
			if (((View) p.first).getId() == v.getId()) {
				if (null != p.second) {
					((OnClickListener) p.second).onClick(v);
				}
			}
		}
	}

	/**
	 * A null listener keeps any earlier listener on the icon, while setRightBtn always replaces
	 * it.
	 */
	public void setLeftBtn(int resId, View.OnClickListener listener) {
		this.leftIcon.setVisibility(View.VISIBLE);
		this.leftIcon.setClickable(true);
		this.leftIcon.setImageResource(resId);
		if (null != listener)
			leftIcon.setOnClickListener(listener);
	}

	/**
	 * Sizes are in dp. A zero in either argument resets both to wrap-content, so (24, 0) gives
	 * wrap-content and not a width of 24 dp.
	 */
	public void setLeftIconSize(int width, int height) {
		android.view.ViewGroup.LayoutParams para;
		para = leftIcon.getLayoutParams();
		if (width != 0 && height != 0) {
			para.height = DensityUtils.dpToPx(context, height);
			para.width = DensityUtils.dpToPx(context, width);
		} else {
			para.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			para.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		leftIcon.setLayoutParams(para);
		leftIcon.invalidate();
	}

	public void setRightBtn(int resId, View.OnClickListener listener) {
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(resId);
		rightIcon.setOnClickListener(listener);
	}

	/**
	 * Same rule as setLeftIconSize, applied to the right icon.
	 */
	public void setRightIconSize(int width, int height) {
		android.view.ViewGroup.LayoutParams para;
		para = rightIcon.getLayoutParams();
		if (width != 0 && height != 0) {
			para.height = DensityUtils.dpToPx(context, height);
			para.width = DensityUtils.dpToPx(context, width);
		} else {
			para.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			para.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		rightIcon.setLayoutParams(para);
		rightIcon.invalidate();
	}

	public void setTextonLeft() {
	}

	public void setTitle(int resIdTitle) {
		this.setTitle(this.getResources().getString(resIdTitle));
	}
	/**
	 * Builds a new TextView on each call, sized from jf_text_small and not from the dimension
	 * createTitleView uses, and sets it as the centre view.
	 */
	public void setTitle(String title) {
		TextView tv = new TextView(this.getContext());
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF000000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimensionPixelOffset(
						R.dimen.jf_text_small));
		this.setCenterView(tv);
	}
	
	public void setTitleColor(int color) {
	}

}
