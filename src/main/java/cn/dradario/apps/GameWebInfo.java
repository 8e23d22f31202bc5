/*
 * Holds one web article entry (title, image, content and detail link) as JSON under keys "a" to
 * "d", tagged "p". parse returns this instance, or null after printing the stack trace when a read
 * fails. getValue returns toJson's object.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class GameWebInfo implements JsonSerializable, Serializable {

	private static final long serialVersionUID = -3471819716220390895L;

	public String title;
	public String imageUrl;
	public String content;
	public String detailUrl;

	@Override
	public Object parse(JSONObject json) {

		GameWebInfo info = this;
		try {

			// The text fields fall back to "", while the two URLs fall back to null, so only the
			// URLs can come back null from a successful parse.
			this.title = (json.isNull("a") ? "" : json.getString("a"));
			this.imageUrl = (json.isNull("b") ? null : json.getString("b"));
			this.content = (json.isNull("c") ? "" : json.getString("c"));
			this.detailUrl = (json.isNull("d") ? null : json.getString("d"));
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();

		try {
			object.put("a", this.title);
			object.put("b", this.imageUrl);
			object.put("c", this.content);
			object.put("d", this.detailUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	public String getKey() {

		return getStaticTag();
	}

	public static String getStaticTag() {

		return "p";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

	@Override
	public String toString() {
		return "GameWebInfo [title=" + title + ", imageUrl=" + imageUrl + ", content=" + content + ", detailUrl=" + detailUrl + "]";
	}

}
