package cn.dradario.apps.ui;

/**
 * 下拉刷新头部的回调接口
 */
public interface HeaderRefreshListenerType {
	/**
	 * Called once the header is released far enough; the view stays refreshing until
	 * onHeaderRefreshComplete.
	 */
	public void onHeaderRefresh(PullToRefreshView view);
}
