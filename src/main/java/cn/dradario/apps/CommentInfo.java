/*
 * Carries one user comment, mapped to JSON keys "a" to "f" and tagged "o". parse fills this
 * instance and returns it, or prints the stack trace and returns null when a read fails. toJson
 * writes the same keys, and getValue returns that object.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentInfo implements JsonSerializable, Serializable {

	/**
	 * 评论
	 */

	public String userName;
	public String iconUrl;
	public String time;
	public String comment;
	public String floor;
	public int count;

	public CommentInfo() {

	}

	@Override
	public Object parse(JSONObject json) {

		CommentInfo info = this;

		// A null json throws a NullPointerException inside the try, and the catch turns it into a
		// null return.
		try {
			this.userName = (json.isNull("a") ? null : json.getString("a"));
			this.iconUrl = (json.isNull("b") ? null : json.getString("b"));
			this.time = (json.isNull("c") ? null : json.getString("c"));
			this.comment = (json.isNull("d") ? null : json.getString("d"));
			this.floor = (json.isNull("e") ? null : json.getString("e"));
			this.count = (json.isNull("f") ? 0 : json.getInt("f"));

		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public JSONObject toJson() {

		JSONObject obj = new JSONObject();

		try {
			obj.put("a", this.userName);
			obj.put("b", this.iconUrl);
			obj.put("c", this.time);
			obj.put("d", this.comment);
			obj.put("e", this.floor);
			obj.put("f", this.count);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	public String getKey() {

		return getStaticTag();
	}

	public static String getStaticTag() {

		return "o";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

}
