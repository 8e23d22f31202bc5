/*
 * Holds the image, title and button of one RecommendAdapter row; createView fills it and stores it
 * as the view's tag for bindView to read.
 */
package cn.dradario.apps;

import android.widget.Button;
import android.widget.TextView;

import cn.dradario.apps.ui.RecommandImageView;

class RecommendViewHolder {
	RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	final RecommendAdapter adapter;
	RecommandImageView image;
	TextView title;
	Button button;
}
