package cn.dradario.apps.ui;

/**
 * A OnTabReselectedListener 监听 selected 页面被重新选择
 * */
public interface OnTabReselectedListener {
	/**
	 * Called when the tab that is already selected is tapped again.
	 */
	public void onTabReselected(int position);
}
