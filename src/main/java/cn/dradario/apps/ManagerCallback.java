package cn.dradario.apps;

/** 
 * 回调函数
 */
public interface ManagerCallback {
	
	/**
	 * Receives the download manager instance.
	 */
	public void onDownloadManager(final DownloadManager downloadmanager);
}
