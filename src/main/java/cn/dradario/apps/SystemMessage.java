/*
 * Holds a message count read from and written to JSON key a, stored under key j. An absent or null
 * a reads as 0.
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class SystemMessage implements JsonSerializable {
	
	public int messageCount; // a
	
	private static final long serialVersionUID = 6214045555133737654L;
	
	private static final String KEY = "j";

	@Override
	public Object parse(JSONObject json) {
		try {
			messageCount = json.isNull("a") ? 0 : json.getInt("a");
		} catch (Exception e) {
			e.printStackTrace();
			// parse returns null on failure and the object itself otherwise.
			return null;
		}

		return this;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			
			json.put("a", messageCount);
			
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

	@Override
	public String toString() {
		return "SystemMessage [messageCount=" + messageCount + "]";
	}
}
