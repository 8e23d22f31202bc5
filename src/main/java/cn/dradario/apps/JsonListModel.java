/*
 * Wraps a list of JsonSerializable items of one class. The list is either supplied directly or
 * built by fromJsonArray, which creates one clz instance per array element and calls parse on it.
 * getKey takes its tag from the first item, or from a fresh clz instance when the list is empty.
 * getValue collects every item's getValue into a JSONArray. parse always returns null, so the list
 * is filled only through the constructor or fromJsonArray.
 */
package cn.dradario.apps;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonListModel implements JsonSerializable {

	private static final long serialVersionUID = 1L;
	private List data;
	private Class clz;

	public JsonListModel(Class clz) {
		this.clz = clz;
	}

	public JsonListModel(List data) {

		this.data = data;
	}

	@Override
	public Object parse(JSONObject json) {

		return null;
	}

	public List getData() {

		if (data == null) {
			data = new ArrayList();
		}
		return data;
	}

	public void fromJsonArray(JSONArray array) {

		try {
			int length = array.length();
			data = new ArrayList();
			for (int i = 0; i < length; ++i) {
				JSONObject object = array.getJSONObject(i);
				// clz needs a public no-argument constructor. If creating or reading any element
				// throws, the loop stops and data keeps the items added so far.
				JsonSerializable item = (JsonSerializable) clz.newInstance();
				// The parse result is ignored, so an item whose parse failed is still added.
				item.parse(object);
				data.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getKey() {

		String value = "";
		if (data != null && data.size() > 0) {

			value = ((JsonSerializable) data.get(0)).getKey();
		} else if (clz != null) {
			try {
				JsonSerializable item = (JsonSerializable) clz.newInstance();
				value = item.getKey();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public JsonSerializable[] toArray() {

		JsonSerializable[] items = null;
		if (data != null && data.size() > 0) {
			int count = data.size();
			// Needs clz, which only the Class constructor sets. An empty or null list returns
			// null, not an empty array.
			items = (JsonSerializable[]) Array.newInstance(clz, count);
			for (int i = 0; i < count; ++i) {
				items[i] = (JsonSerializable) data.get(i);
			}

		}
		return items;
	}

	@Override
	public Object getValue() {

		JSONArray values = null;
		try {
			values = new JSONArray();
			// A null data list throws here, and the catch returns null.
			int length = data.size();
			for (int i = 0; i < length; ++i) {

				values.put(i, ((JsonSerializable) data.get(i)).getValue());
			}

		} catch (Exception e) {

			values = null;
		}
		return values;
	}
}
