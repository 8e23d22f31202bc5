/*
 * Session and account fields, including a new password, converted to and from JSON with keys a to
 * i as marked on each field, stored under key c.
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class UserSession implements JsonSerializable {
	public int sessionId;// a
	public String userName;// b
	public String password;// c
	public String email;// d
	public String phoneNumber;// e
	public String newPassword; // f
	public String forumUrl; // g
	public String niceName; // h
	public int gender; // i 性别

	@Override
	public Object parse(JSONObject json) {
		try {
			// Absent or null keys give -1 for the session id, the empty string for text and 0 for
			// gender. In UserInfo a missing gender is -1.
			sessionId = json.isNull("a") ? -1 : json.getInt("a");
			userName = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			email = json.isNull("d") ? "" : json.getString("d");
			phoneNumber = json.isNull("e") ? "" : json.getString("e");
			newPassword = json.isNull("f") ? "" : json.getString("f");
			forumUrl = json.isNull("g") ? "" : json.getString("g");
			niceName = json.isNull("h") ? "" : json.getString("h");
			gender = json.isNull("i") ? 0 : json.getInt("i");
		} catch (Exception e) {
			e.printStackTrace();
			// parse returns null on any read failure, and fields read before it keep their new
			// values.
			return null;
		}

		return this;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Each field is written under the same letter parse reads, so a parsed session
			// round-trips.
			json.put("a", sessionId);
			json.put("b", userName);
			json.put("c", password);
			json.put("d", email);
			json.put("e", phoneNumber);
			json.put("f", newPassword);
			json.put("g", forumUrl);
			json.put("h", niceName);
			json.put("i", gender);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public Object getValue() {
		return toJson();
	}

	private static final String KEY = "c";

	@Override
	public String toString() {
		return "Session [sessionId=" + sessionId + ", userName=" + userName + ", password=" + password + ", email=" + email + ", phoneNumber=" + phoneNumber + ", newPassword=" + newPassword + "]";
	}
}
