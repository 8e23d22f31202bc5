/*
 * Builds a horizontal, vertically centred bar in code: a back icon followed by a title text. Both
 * constructors run init. setTitle and setTitleRes return this, so calls can be chained.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.DensityUtils;

public class BackActionView extends LinearLayout {
	private ImageView icon;
	private TextView titleView;
	private String title;

	public BackActionView(Context context) {
		super(context);
		init();
	}

	public BackActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		this.icon = new ImageView(getContext());
		this.icon.setImageResource(R.drawable.back_icon);
		addView(this.icon);
		this.titleView = new TextView(getContext());
		this.titleView.setTextColor(getResources().getColor(R.color.back_title_color));

		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX applies it as is rather
		// than scaling it again.
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.back_title_size));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtils.dpToPx(getContext(), 5);//dp
		addView(this.titleView, params);

		int padding = DensityUtils.dpToPx(getContext(), 10);//dp
		// Gives 10 dp on the left and half that, 5 dp, on the right.
		setPadding(padding, 0, padding / 2, 0);
	}

	public BackActionView setTitleRes(int resId) {
		return setTitle(getContext().getResources().getString(resId));
	}

	public BackActionView setTitle(String title) {
		this.title = title;
		this.titleView.setText(title);
		return this;
	}
}
