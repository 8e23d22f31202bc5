/*
 * Plain TextView with 10 dp of padding on every side; setTextView only sets its text.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.widget.TextView;

import cn.dradario.apps.DensityUtils;

/**
 * 合集页列表头，显示合集的副标题。
 */
public class CollectionHeaderView extends TextView {

	public CollectionHeaderView(Context context) {
		super(context);
		int padding = DensityUtils.dpToPx(context, 10);
		setPadding(padding, padding, padding, padding);
	}

	public void setTextView(String text) {
		setText(text);
	}
}
