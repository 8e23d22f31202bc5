/*
 * Closes DetailImageViewFlow when any item of its picture list is tapped. Position and id are not
 * used.
 */
package cn.dradario.apps.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a picture closes the viewer.
 */
class ImageClickListener implements AdapterView.OnItemClickListener {

	final DetailImageViewFlow activity;

	ImageClickListener(DetailImageViewFlow activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finish();
	}
}
