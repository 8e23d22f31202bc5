/*
 * Clears the owning BaseActivity's exitPending flag when run, so a pending exit request lapses
 * once this runnable is executed.
 */
package cn.dradario.apps.activity;

/**
 * 重置标志变量
 */
class BaseActivityResetRunnable implements Runnable {

	/** activity. */
	final BaseActivity activity;
	/**
	 * 构造方法。
	 * 
	 * @param activity
	 *            所属的 BaseActivity
	 */
	BaseActivityResetRunnable(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}

}
