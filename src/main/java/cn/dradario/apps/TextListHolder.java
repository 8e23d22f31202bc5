package cn.dradario.apps;

import android.widget.TextView;

/**
 * List item
 */
class TextListHolder {
	/**
	 * Holds the title view of one TextListAdapter row, stored as the view tag.
	 */
	final TextListAdapter outer;
	TextView titleView;

	TextListHolder(TextListAdapter adapter) {
		outer = adapter;
	}
}
