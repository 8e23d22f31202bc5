package cn.dradario.apps.service;

import cn.dradario.apps.ApiRequest;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.Event;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.InfoRequest;
import cn.dradario.apps.RequestListener;

/**
 * Applies the server config when InfoRequest succeeds: it stores the config statically on
 * StateService, reschedules the repeating alarm at the config's interval and dispatches
 * TYPE_CONFIG_DATA_READY.
 */
class ConfigLoadCallback implements RequestListener {
	
	final StateService service;
	final InfoRequest loader;
	
	ConfigLoadCallback(StateService service, InfoRequest loader) {
		this.service = service;
		this.loader = loader;
	}

	@Override
	public void onResult(ApiRequest request, int result) {
		// Any non-zero result leaves StateService.config and the alarm as they were.
		if (result == 0) {
			StateService.config = loader.detail;
			AppUtils.scheduleRepeatingAlarm(service, StateService.config.alarmWakeUpInterval);
			EventManager.getInstance().obtain(Event.TYPE_CONFIG_DATA_READY).dispatch();
		}
	}
}
