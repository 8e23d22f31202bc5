/*
 * Loads the fragment's pre-installed apps into appList, then sends message code 0 to the
 * fragment's dataHandler, the code that ResultHandler handles to update the views.
 */
package cn.dradario.apps;

import android.os.Message;

class ResultLoader implements Runnable {

	final PreInstallAppsFragment fragment;

	ResultLoader(PreInstallAppsFragment preInstallAppsFragment) {
		fragment = preInstallAppsFragment;
	}

	@Override
	public void run() {
		fragment.appList = fragment.getPreInstalledApps(fragment.context);
		Message message = new Message();
		message.what = 0;
		fragment.dataHandler.sendMessage(message);
	}
}
