/*
 * Holds one row's TextView, attached to the row view as its tag so StringListAdapter can rebind
 * the row without another lookup.
 */
package cn.dradario.apps.activity;

import android.widget.TextView;

class ViewHolder {
	TextView textView;

	final StringListAdapter adapter;

	ViewHolder(StringListAdapter adapter) {
		this.adapter = adapter;
	}
}
