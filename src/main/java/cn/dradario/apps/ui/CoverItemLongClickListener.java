package cn.dradario.apps.ui;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when an item in this
 * CoverFlow has been clicked and held.
 */
public interface CoverItemLongClickListener {
	/**
	 * Callback method to be invoked when an item in this view has been clicked and
	 * held.
	 * 
	 * @param coverflow
	 *            The CoverFlow where the click happened
	 * @param view
	 *            The view within the AdapterView that was clicked
	 * @param position
	 *            The position of the view in the adapter
	 * @param id
	 *            The row id of the item that was clicked
	 * 
	 * @return true if the callback consumed the long click, false otherwise
	 */
	boolean onItemLongClick(CoverFlow coverflow, View view, int position, long id);
}
