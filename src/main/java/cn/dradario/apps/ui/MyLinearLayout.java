/*
 * A LinearLayout whose setPressed has an empty body, so calls to it never change the layout's
 * pressed state.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
	}

}
