package cn.dradario.apps.ui;

/**
 * 下拉刷新回调接口
 */
public interface RefreshListener {
	/**
	 * 刷新回调
	 */
	public void onRefresh();
}
