package cn.dradario.apps.ui;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a CoverItem is clicked.
 */
public interface CoverItemClickListener {
	/**
	 * Callback method to be invoked when an CoverItem in this view has been
	 * clicked.
	 * 
	 * @param parent
	 *            The CoverAdapterView where the click happened.
	 * @param view
	 *            The view within the CoverAdapterView that was clicked
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	void onItemClick(CoverAdapterView parent, View view, int position, long id);
}
