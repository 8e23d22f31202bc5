/*
 * Describes one push notification (type, link, title, text, an optional embedded app, notification
 * type and theme) as JSON under keys "a" to "g", tagged "h". parse fills this instance and
 * delegates key "e" to AppInfo.parse. toJson writes the app back through AppInfo.toJson.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class PushMessage implements JsonSerializable, Serializable {

	private static final long serialVersionUID = 3173240852280754123L;

	public int type;
	public String url;
	public String title;
	public String message;
	public AppInfo app;
	public int notifyType;// 通知类型
	public int themeId;// 主题ID

	@Override
	public Object parse(JSONObject json) {

		PushMessage msg = this;

		try {
			this.type = (json.isNull("a") ? 0 : json.getInt("a"));
			this.url = (json.isNull("b") ? "" : json.getString("b"));
			this.title = (json.isNull("c") ? "" : json.getString("c"));
			this.message = (json.isNull("d") ? "" : json.getString("d"));
			if (!json.isNull("e")) {
				app = new AppInfo();
				// The field takes AppInfo.parse's return value, so a nested app that fails to
				// parse leaves app null while the message itself still parses.
				app = (AppInfo) app.parse(json.getJSONObject("e"));
			}
			this.notifyType = (json.isNull("f") ? 0 : json.getInt("f"));
			// A missing theme reads as -1. A missing notification type reads as 0.
			this.themeId = (json.isNull("g") ? -1 : json.getInt("g"));

		} catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}

		return msg;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();

		try {
			object.put("a", type);
			object.put("b", url);
			object.put("c", title);
			object.put("d", message);
			if (app != null) {
				JSONObject appInfo = app.toJson();
				if (appInfo != null) {
					object.put("e", appInfo);
				}
			}
			object.put("f", notifyType);
			object.put("g", themeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String getKey() {

		return "h";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

	@Override
	public String toString() {

		return "PushMessage [type=" + type + ", url=" + url + ", title=" + title + ", message=" + message + ", notifyType=" + notifyType + "]";
	}

}
