package cn.dradario.apps.ui;

/**
 * A OnPageSelectedListener 监听页面被选择
 * */
public interface OnPageSelectedListener {
	/**
	 * index is the page that became selected.
	 */
	public void onPageSelected(int index);
}
