/*
 * Contract for Serializable objects that expose a key and a value and can be built from a
 * JSONObject.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonSerializable extends Serializable {
    public String getKey();

    public Object getValue();

    public Object parse(JSONObject value);
}
