/*
 * Passes each selection of the picture list to DetailImageViewFlow.checkPointer with the adapter
 * position. When the selection is cleared, nothing changes.
 */
package cn.dradario.apps.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the "n/N" label of the picture viewer on the selected picture.
 */
class ImageSelectedListener implements AdapterView.OnItemSelectedListener {

	final DetailImageViewFlow activity;

	ImageSelectedListener(DetailImageViewFlow activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.checkPointer(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
