package cn.dradario.apps.ui;

/**
 * A OnTabSelectListener tab选择回调
 * */
public interface OnTabSelectListener {
	/**
	 * position is the index of the tab that was selected.
	 */
	public void onTabSelected(int position);
}
