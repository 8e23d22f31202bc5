/*
 * Holds two reminder timing settings, read from JSON keys "a" and "b" and written back by getValue
 * under the tag "ab".
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class ReminderConfig implements JsonSerializable {

	// 一键安装显示时间间隔
	public int oneKeyInstallShowTimeSpace = 2;
	// 唤醒间隔
	public int alarmWakeUpInterval = 60 * 12;

	private static final long serialVersionUID = -3253613755787971479L;

	@Override
	public Object parse(JSONObject json) {

		try {
			oneKeyInstallShowTimeSpace = json.isNull("a") ? 2 : json.getInt("a");
			alarmWakeUpInterval = json.isNull("b") ? 60 * 12 : json.getInt("b");
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Returns null even after a successful parse, so callers must read the fields of the
		// instance they called parse on. If "b" fails to read, the value already taken from "a" is
		// kept.
		return null;
	}

	@Override
	public String getKey() {

		return "ab";
	}

	@Override
	public Object getValue() {

		JSONObject object = null;

		try {
			object = new JSONObject();
			object.put("a", oneKeyInstallShowTimeSpace);
			object.put("b", alarmWakeUpInterval);
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
