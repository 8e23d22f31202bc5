/*
 * Runs main-screen steps on the UI thread, keyed by message code. The tabsReady flag, set only by
 * the hide-splash message, gates the update check, which re-posts itself every second until the
 * tabs exist.
 */
package cn.dradario.apps.activity;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.Logger;
import cn.dradario.apps.OneKeyInstallPrompt;
import cn.dradario.apps.UpdateDialogController;
import cn.dradario.apps.VersionUpdate;

class MainHandler extends Handler {
	final MainActivity mainActivity;

	MainHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MainActivity.MSG_UPDATE_CHECK:
				// tab未初始化完毕时，1秒后重新发送此消息
				if(!mainActivity.tabsReady) {
					// A new message is obtained because the handled one is recycled after
					// dispatch, and obj is copied so the delayed message keeps the same payload.
					Message newMsg = obtainMessage(MainActivity.MSG_UPDATE_CHECK);
					newMsg.obj = msg.obj;
					sendMessageDelayed(newMsg, 1000);
				} else {
					if(mainActivity.noticeDialog != null && mainActivity.noticeDialog.isShowing()) {
						mainActivity.noticeDialog.dismissNotice();
					}
					new OneKeyInstallPrompt(mainActivity).checkAndShow();
				}
				break;
			case 2:
				if(mainActivity.noticeDialog != null && mainActivity.noticeDialog.isShowing()) {
					mainActivity.noticeDialog.dismissNotice();
				}
				break;
			case MainActivity.MSG_HIDE_SPLASH:
				mainActivity.setupTabs();
				// The flag is set after setupTabs returns, so a pending update check never runs
				// against half-built tabs.
				mainActivity.tabsReady = true;
				Logger.log("tab 初始完毕---------");
				break;
			case MainActivity.MSG_UPDATE_AVAILABLE:
				// 在版本升级的接口对象中拿到对象
				VersionUpdate versionUpdate = (VersionUpdate)msg.obj;
				Logger.log("version update -> " + versionUpdate);
				// 判断是否有版本升级
				if(versionUpdate != null) {
					// Only flag 1 shows the update dialog; a null update or any other flag does
					// nothing.
					if(versionUpdate.flag == 1) {
						UpdateDialogController controller = new UpdateDialogController(mainActivity, versionUpdate);
						controller.showUpdateDialog();
					}
				}
				break;
			case 7:
				if(mainActivity.newVersionDialog.isShowing()) {
					mainActivity.getTabHost().setCurrentTab(0);
					mainActivity.newVersionDialog.dismissWithAnimation();
					mainActivity.saveCurrentVersion();
				}
				// The one-key install prompt is checked whether or not the new-version dialog was
				// showing.
				new OneKeyInstallPrompt(mainActivity).checkAndShow();
				break;
		}
	}
}
