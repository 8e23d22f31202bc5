/*
 * Receives messages from AlarmService's TaskGroup; TaskGroup.TYPE_CODE stops the service, whose
 * onDestroy then releases the alarm wake lock, and other codes are only logged.
 */
package cn.dradario.apps.service;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.Logger;
import cn.dradario.apps.TaskGroup;

class AlarmHandler extends Handler {

	final AlarmService service;

	AlarmHandler(AlarmService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		Logger.log("msg what -> " + what);
		switch (what) {
		case TaskGroup.TYPE_CODE:
			service.stopSelf();
			break;
		}
	}
}
