/*
 * Holds a named tag with an id, tagged "l". toJson writes name under "a" and id under "b". parse
 * reads only "a", so id keeps its prior value (0 for a new object) after parsing.
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class TagInfo implements JsonSerializable {

	public String name;
	public int id;

	@Override
	public Object parse(JSONObject json) {

		TagInfo info = this;
		try {
			// A missing name becomes "". A null json is caught and makes parse return null.
			this.name = json.isNull("a") ? "" : json.getString("a");
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();

		try {
			object.put("a", this.name);
			object.put("b", this.id);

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
		return "l";
	}

	@Override
	public Object getValue() {
		return toJson();
	}
}
