/*
 * Converts one app listing to and from a JSON object that uses single-letter keys "a" through "w",
 * so parse and toJson must agree on the key for every field. parse fills the instance it is called
 * on and returns it, or returns null when the input is null or a read fails. The "u" array is
 * parsed recursively into nested AppInfo recommendations. getValue hands toJson's object to the
 * JsonSerializable contract under the tag "a". Equality and hashing look at id alone.
 */
package cn.dradario.apps;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo implements JsonSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 游戏信息
	 */
	public int id;
	public String name;
	public int size;
	public String apkUrl;
	public String iconUrl;
	public String captureUrl;// app截图地址
	public String picUrl;// app截图地址
	public String gameType;
	public String packageName;
	public String summary;
	public String introduction;
	public String versionName;
	public int versionCode;
	public int downloadCount;
	public String lowestSystem;
	public int appCount;// 应用数量
	public float rating;// 评分
	public int isAutoUpdate; // 是否自动升级
	public int type; // 0网游、1棋牌、2单机
	/**
	 * A new object starts at 1, but parse sets 0 when key "t" is missing or null.
	 */
	public int captureOrientation = 1;
	public AppInfo[] recommand;
	public boolean updateSwitch;
	public int isOfficial = 0; // 0-非官方;1-官方

	/**
	 * Neither parse nor toJson touches this field, so it stays on the device and is never sent
	 * through the JSON form.
	 */
	public int actionState = -1;// 此应用在本地的状态

	public static final int TYPE_WANG_YOU = 0;
	public static final int TYPE_QIPAI = 1;
	public static final int TYPE_DAI_JI = 2;

	/**
	 * 页面标识
	 */
	public static final int FLAG_GALLERY = 1;
	public static final int FLAG_WALL_HALF = 2;
	public static final int FLAG_WALL_FULL = 3;

	public AppInfo() {

	}

	@Override
	public Object parse(JSONObject json) {

		// Returning this lets callers write new AppInfo().parse(obj). On a null result, this
		// instance may still hold the fields read before the failure.
		AppInfo info = this;

		if (json == null) {
			info = null;
		} else {
			try {
				// A missing id becomes -1, as does a missing versionCode below. Missing counts
				// become 0 and missing strings become null.
				this.id = (json.isNull("a") ? -1 : json.getInt("a"));
				this.name = (json.isNull("b") ? null : json.getString("b"));
				this.size = (json.isNull("c") ? 0 : json.getInt("c"));
				this.apkUrl = (json.isNull("d") ? null : json.getString("d"));
				this.iconUrl = (json.isNull("e") ? null : json.getString("e"));
				this.captureUrl = (json.isNull("f") ? null : json.getString("f"));
				this.picUrl = (json.isNull("g") ? null : json.getString("g"));
				this.gameType = (json.isNull("h") ? null : json.getString("h"));
				// Surrounding whitespace is trimmed so the name can be compared with installed
				// package names.
				this.packageName = (json.isNull("i") ? null : json.getString("i").trim());
				this.summary = (json.isNull("j") ? null : json.getString("j"));
				this.introduction = (json.isNull("k") ? null : json.getString("k"));
				this.versionName = (json.isNull("l") ? null : json.getString("l"));
				this.versionCode = (json.isNull("m") ? -1 : json.getInt("m"));
				this.downloadCount = (json.isNull("n") ? 0 : json.getInt("n"));
				this.lowestSystem = (json.isNull("o") ? null : json.getString("o"));
				this.appCount = (json.isNull("p") ? 0 : json.getInt("p"));
				// The JSON number is read as a double and narrowed to float, so 4.55 is stored as
				// the nearest float.
				this.rating = (float) (json.isNull("q") ? 0 : json.getDouble("q"));
				this.isAutoUpdate = (json.isNull("r") ? 0 : json.getInt("r"));
				this.type = (json.isNull("s") ? 0 : json.getInt("s"));
				this.captureOrientation = (json.isNull("t") ? 0 : json.getInt("t"));

				// If "u" is absent, recommand keeps whatever value it already had.
				if (!json.isNull("u")) {
					JSONArray array = json.getJSONArray("u");
					int length = array.length();
					this.recommand = new AppInfo[length];
					for (int i = 0; i < length; ++i) {
						recommand[i] = new AppInfo();
						// The nested parse result is ignored. An element that fails keeps its slot
						// as a non-null AppInfo holding only the fields read before the error.
						recommand[i].parse(array.getJSONObject(i));
					}
				}
				this.updateSwitch = (json.isNull("v") ? false : json.getBoolean("v"));
				this.isOfficial = (json.isNull("w") ? 0 : json.getInt("w"));

			} catch (Exception e) {
				info = null;
			}
		}

		return info;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();

		try {
			object.put("a", this.id);
			// JSONObject.put with a null value removes the key, so null strings are left out.
			// parse then reads them back as null through isNull.
			object.put("b", this.name);
			object.put("c", this.size);
			object.put("d", this.apkUrl);
			object.put("e", this.iconUrl);
			object.put("f", this.captureUrl);
			object.put("g", this.picUrl);
			object.put("h", this.gameType);
			object.put("i", this.packageName);
			object.put("j", this.summary);
			object.put("k", this.introduction);
			object.put("l", this.versionName);
			object.put("m", this.versionCode);
			object.put("n", this.downloadCount);
			object.put("o", this.lowestSystem);
			object.put("p", this.appCount);
			// put(String, double) throws for NaN or infinite values. The empty catch would then
			// return an object missing this key and every key after it.
			object.put("q", this.rating);
			object.put("r", this.isAutoUpdate);
			object.put("s", this.type);
			object.put("t", this.captureOrientation);
			// "u" is written only when recommendations exist, which matches parse leaving
			// recommand untouched when "u" is absent.
			if (this.recommand != null) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < this.recommand.length; ++i) {
					array.put(recommand[i].toJson());
				}
				object.put("u", array);
			}
			object.put("v", this.updateSwitch);
			object.put("w", this.isOfficial);
		} catch (Exception e) {

		}

		return object;
	}

	@Override
	public String getKey() {

		return getStaticTag();
	}

	public static String getStaticTag() {

		return "a";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

	@Override
	public boolean equals(Object o) {

		// Only id is compared, so two listings that both lacked key "a" (id -1) count as equal.
		return o != null && o instanceof AppInfo && ((AppInfo) o).id == id;
	}

	@Override
	public int hashCode() {

		// Uses the same single field as equals, which keeps hash-based collections consistent.
		return this.id;
	}

	@Override
	public String toString() {
		return "AppInfo [id=" + id + ", name=" + name + ", packageName=" + packageName + " versionCode=" + versionCode + "]";
	}

}
