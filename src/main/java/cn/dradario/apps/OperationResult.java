/*
 * Wraps a server operation outcome (result code, description and attachment) as JSON under keys
 * "a" to "c", tagged "e". parse returns this instance, or null for a null input or a JSON error.
 * toJson writes the same keys back.
 */
package cn.dradario.apps;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationResult implements JsonSerializable {

	public int resultCode = -1;
	public String description;
	public String attach;

	@Override
	public Object parse(JSONObject json) {

		OperationResult result = this;
		if (json == null) {

			result = null;
		} else {

			try {

				// A missing code reads as -1, the same as the field's default, so an absent result
				// and an explicit -1 look alike.
				this.resultCode = json.isNull("a") ? -1 : json.getInt("a");
				this.description = json.isNull("b") ? null : json.getString("b");
				this.attach = json.isNull("c") ? null : json.getString("c");
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}

		return result;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();
		try {

			object.put("a", this.resultCode);
			object.put("b", this.description);
			object.put("c", this.attach);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	public String getKey() {

		return "e";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

	@Override
	public String toString() {

		return "Result [resultCode=" + resultCode + ", description=" + description + ", attach=" + attach + "]";
	}

}
