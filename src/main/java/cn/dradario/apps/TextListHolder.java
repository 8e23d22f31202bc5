/*
 * Keeps a row's title view so getView can skip findViewById.
 */
package cn.dradario.apps;

import android.widget.TextView;

/**
 * List item
 */
class TextListHolder {
	final TextListAdapter adapter;
	TextView titleView;

	TextListHolder(TextListAdapter adapter) {
		this.adapter = adapter;
	}
}
