/*
 * When run, starts a download for each app in the owner's list, in list order.
 */
package cn.dradario.apps;

class DispatchRunnable implements Runnable {
	
	final OneKeyInstallPrompt owner;

	DispatchRunnable(OneKeyInstallPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (AppInfo info : owner.apps) {
			AppDownloader.startDownload(owner.activity,info);
		}
	}
}
