/*
 * Converts a search keyword entry to and from a JSON object with one-letter keys a to e. The
 * nested app under d goes through AppInfo's own parse and toJson.
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class SearchKeywordInfo implements JsonSerializable {
	// 搜索关键字对应的APP
	public AppInfo appInfo; // d
	// 关键字类型
	public int keywordType; // b
	// 搜索关键字
	public String keyword; // c

	// 搜索关键字和应用
	public int keywordOrAppInfo; // a

	// 关键字显示颜色
	public String showColor; // e

	@Override
	public Object parse(JSONObject json) {
		try {
			// isNull is true for absent keys as well as JSON null, so missing numbers become 0 and
			// missing strings become the empty string. If a read fails part way, fields read
			// before it keep their new values.
			keywordOrAppInfo = json.isNull("a") ? 0 : json.getInt("a");
			keywordType = json.isNull("b") ? 0 : json.getInt("b");
			keyword = json.isNull("c") ? "" : json.getString("c");
			if (!json.isNull("d")) {
				appInfo = new AppInfo();
				appInfo.parse(json.getJSONObject("d"));
			}
			showColor = json.isNull("e") ? "" : json.getString("e");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("a", keywordOrAppInfo);
			json.put("b", keywordType);
			json.put("c", keyword);

			// d is written only when an app is attached. This matches parse, which leaves appInfo
			// unchanged when d is absent.
			if (appInfo != null) {
				json.put("d", appInfo.toJson());
			}

			json.put("e", showColor);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}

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

	private static final String KEY = "aa";

	@Override
	public String toString() {
		return "SearchKeywordInfo [keywordOrAppInfo=" + keywordOrAppInfo + ", keywordType=" + keywordType + ", keyword=" + keyword + ", appInfo=" + appInfo + ", color=" + showColor + "]";
	}
}
