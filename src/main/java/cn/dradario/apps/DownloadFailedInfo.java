/*
 * Records one failed download (failure code, game id and description) as JSON under keys "a" to
 * "c", tagged "y". parse returns this instance, or null on failure. Missing numbers read as -1 and
 * a missing description reads as "".
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class DownloadFailedInfo implements JsonSerializable, Serializable {

	/**
	 * Candidate values for failedId.
	 */
	public static int PAUSE = 1;
	public static int NETWORK_ERROR = 2;
	public static int NO_ENOUGTH_SPACE = 3;

	private static final long serialVersionUID = 1L;

	public int failedId;
	public int gameId;
	public String description;

	@Override
	public Object parse(JSONObject json) {

		DownloadFailedInfo info = this;
		try {
			this.failedId = (json.isNull("a") ? -1 : json.getInt("a"));
			this.gameId = (json.isNull("b") ? -1 : json.getInt("b"));
			this.description = json.isNull("c") ? "" : json.getString("c");
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public JSONObject toJson() {

		JSONObject info = new JSONObject();

		try {
			info.put("a", this.failedId);
			info.put("b", this.gameId);
			info.put("c", this.description);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other models here, a failed put makes toJson, and so getValue, return
			// null instead of a partial object.
			info = null;
		}
		return info;

	}

	@Override
	public String getKey() {
		return getStaticTag();
	}

	public static String getStaticTag() {
		return "y";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

	@Override
	public String toString() {
		return "DownloadFailedInfo [failedId=" + failedId + ", gameId=" + gameId + ", description=" + description + "]";
	}

}
