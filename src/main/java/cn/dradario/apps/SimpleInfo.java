/*
 * A serializable item record converted to and from JSON with keys a to j, stored under key m.
 * parse fills every field, uses defaults for absent or null keys, and returns itself, or null on
 * failure. Equality and hashing use only the id.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class SimpleInfo implements JsonSerializable, Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	public int id; // "a"
	public String url; // b
	public String attach1;// c
	public String attach2;// d
	public String attach3; // e
	public String attach4; // f

	/**
	 * 类型
	 */
	public int type;// g
	/**
	 * 名称
	 */
	public String name; // h
	
	/**
	 *  评论星级
	 */
	public int rating; // i
	/**
	 * 简介
	 */
	public String description; // j

    /**
     * 键
     */
    private static final String SHARED_KEY = "m";

    @Override
    public Object parse(JSONObject json) {
        try {
            // Absent keys give id -1, null strings, type 0 and rating 8, and name and description
            // get fixed non-empty texts instead of empty ones.
            id = json.isNull("a") ? -1 : json.getInt("a");
            url = json.isNull("b") ? null : json.getString("b");
            attach1 = json.isNull("c") ? null : json.getString("c");
            attach2 = json.isNull("d") ? null : json.getString("d");
            attach3 = json.isNull("e") ? null : json.getString("e");
            attach4 = json.isNull("f") ? null : json.getString("f");
            type = json.isNull("g") ? 0 : json.getInt("g");
            name = json.isNull("h") ? "战狼" : json.getString("h");
            rating = json.isNull("i") ? 8 : json.getInt("i");
            description = json.isNull("j") ? "休闲" : json.getString("j");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", id);
            // Putting a null string leaves its key out, and parse reads that back as null, so null
            // attachment fields keep their value through a round trip.
            json.put("b", url);
            json.put("c", attach1);
            json.put("d", attach2);
            json.put("e", attach3);
            json.put("f", attach4);
            json.put("g", type);
            json.put("h", name);
            json.put("i", rating);
            json.put("j", description);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getKey() {
        return SHARED_KEY;
    }

    @Override
    public Object getValue() {
        return toJson();
    }

    /**
     * Returns the same key as getKey, for callers that have no instance.
     */
    public static String getStaticTag() {
        return SHARED_KEY;
    }

    @Override
    public boolean equals(Object o) {
        // Items with the same id are equal whatever their other fields hold. For example, two
        // records parsed without an a key both have id -1 and compare equal.
        if (o != null && (o instanceof SimpleInfo)) {
            return ((SimpleInfo) o).id == this.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The id is the hash, which keeps hashCode consistent with equals.
        return this.id;
    }

    @Override
    public String toString() {
        return "SimpleInfo [id=" + id + ", url=" + url + ", attach1=" + attach1 + ", attach2=" + attach2 + ", attach3=" + attach3 + ", attach4=" + attach4 + ", type=" + type + ", name=" + name + ", rating="
                + rating + ", description=" + description + "]";
    }
}
