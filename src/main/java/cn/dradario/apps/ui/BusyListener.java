package cn.dradario.apps.ui;

/**
 * 标签动画开始和结束时的通知
 *
 */
public interface BusyListener {
	/**
	 * 
	 * @param isBusy 动画是否正在执行
	 */
	public void setBusy(boolean isBusy);
}
