/*
 * Reads a URL and its validity date from JSON keys a and b, stored under key x.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class UrlValidity implements JsonSerializable, Serializable {
	// url
	public String url; // a
	// 过期时间
	public long validDate; // b

	/**
	 * 键
	 */
	private static final String KEY = "x";

	@Override
	public Object parse(JSONObject json) {
		try {
			// This uses has, not isNull, so only a missing key defaults to an empty URL or 0. Any
			// exception makes parse return null.
			url = !json.has("a") ? "" : json.getString("a");
			validDate = !json.has("b") ? 0 : json.getLong("b");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return this;
	}

	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public Object getValue() {
		return toJson();
	}

}
