/*
 * A serializable user profile mapped to and from JSON with one-letter keys a to v, stored under
 * key d. parse overwrites every mapped field, using -1 for absent numbers and the empty string for
 * absent text, and returns null if any read throws. toJson writes the same keys back, so a parsed
 * profile round-trips.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements JsonSerializable, Serializable {
	private static final long serialVersionUID = 10L;

	/**
	 * The id is -1 before any parse, and parse also sets -1 when a is absent or null.
	 */
	public int userId = -1;

	/**
	 * 用户名
	 */
	public String userName;

	/**
	 * 密码
	 */
	public String password;

	/**
	 * 金币数量
	 */
	public int money;

	/**
	 * 积分
	 */
	public int integration;

	/**
	 * 用户头像地址,可选
	 */
	public String imageUrl;

	/**
	 * 用户级别,可选
	 */
	public int level;

	/**
	 * 用户绑定的邮箱地址,可选
	 */
	public String email;

	/**
	 * 用户绑定的手机号码 ,可选
	 */
	public String phoneNumber;

	/**
	 * 自动登陆 ,可选
	 */
	public int autoLogin;

	/**
	 * 年龄，可选
	 */
	public int age;

	/**
	 * 生日，可选
	 */
	public String birthday;

	/**
	 * 职业，可选
	 */
	public String occupational;

	/**
	 * 爱好，可选
	 */
	public String hobby;

	/**
	 * 联系地址，可选
	 */
	public String address;

	/**
	 * 性别，可选
	 */
	public int gender;

	public String bindingEmail;

	public String forumUrl;

	/**
	 * 玩家上次登录时间
	 */
	public long lastLoginTime;

	public int online;

	/**
	 * 邮件激活状态
	 */
	public int emailActivate;

	/**
	 * 昵称
	 */
	public String niceName;

	@Override
	public Object parse(final JSONObject json) {
		try {
			userId = json.isNull("a") ? -1 : json.getInt("a");
			userName = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			money = json.isNull("d") ? -1 : json.getInt("d");
			integration = json.isNull("e") ? -1 : json.getInt("e");
			imageUrl = json.isNull("f") ? "" : json.getString("f");
			level = json.isNull("g") ? -1 : json.getInt("g");
			email = json.isNull("h") ? "" : json.getString("h");
			phoneNumber = json.isNull("i") ? "" : json.getString("i");
			age = json.isNull("j") ? -1 : json.getInt("j");
			birthday = json.isNull("k") ? "" : json.getString("k");
			occupational = json.isNull("l") ? "" : json.getString("l");
			hobby = json.isNull("m") ? "" : json.getString("m");
			address = json.isNull("n") ? "" : json.getString("n");
			// Key p is not used: autoLogin reads q, and toJson writes the same letters, so reading
			// and writing stay matched.
			gender = json.isNull("o") ? -1 : json.getInt("o");
			autoLogin = json.isNull("q") ? -1 : json.getInt("q");
			bindingEmail = json.isNull("r") ? "" : json.getString("r");
			forumUrl = json.isNull("s") ? "" : json.getString("s");
			// A missing t gives -1, not 0, so an absent login time can be told apart from a zero
			// value.
			lastLoginTime = json.isNull("t") ? -1 : json.getLong("t");
			emailActivate = json.isNull("u") ? -1 : json.getInt("u");
			niceName = json.isNull("v") ? "" : json.getString("v");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return this;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Every field is written without checks. A null string removes its key instead of
			// storing JSON null, and parse reads that back as the empty string.
			json.put("a", userId);
			json.put("b", userName);
			json.put("c", password);
			json.put("d", money);
			json.put("e", integration);
			json.put("f", imageUrl);
			json.put("g", level);
			json.put("h", email);
			json.put("i", phoneNumber);
			json.put("j", age);
			json.put("k", birthday);
			json.put("l", occupational);
			json.put("m", hobby);
			json.put("n", address);
			json.put("o", gender);
			json.put("q", autoLogin);
			json.put("r", bindingEmail);
			json.put("s", forumUrl);
			json.put("t", lastLoginTime);
			json.put("u", emailActivate);
			json.put("v", niceName);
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

	private static final String KEY = "d";

	@Override
	public String toString() {
		// Only the id and the user name are printed.
		return "User [userId=" + userId + ", userName=" + userName + "]";
	}
}
