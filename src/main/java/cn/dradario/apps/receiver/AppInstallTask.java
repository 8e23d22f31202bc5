package cn.dradario.apps.receiver;

import android.content.Context;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.GameDao;

/**
 * Fetches the full details of a newly installed app and saves them in place of the receiver's
 * basic record, with action state 4 and the label read from the installed package.
 */
class AppInstallTask implements Runnable {

	final NinetwoReceiver receiver;
	final Context context;
	final int appId;

	AppInstallTask(NinetwoReceiver receiver, Context context, int appId) {
		this.receiver = receiver;
		this.context = context;
		this.appId = appId;
	}

	@Override
	public void run() {
		AppInfo appInfo = ApiClient.getInstance(context).getAppDetail(appId);
		// When the lookup returns null nothing is saved, so the receiver's basic record stays as
		// it was.
		if (appInfo != null) {
			GameDao gameDao = GameDao.getInstance();
			appInfo.actionState = 4;
			appInfo.name = NinetwoReceiver.getAppNameByPackage(context, appInfo.packageName);
			gameDao.save(appInfo);
		}
	}
}
