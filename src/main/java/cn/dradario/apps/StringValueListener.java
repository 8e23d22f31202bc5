/*
 * Callbacks for a string value being set and being cleared, each given the value.
 */
package cn.dradario.apps;

public interface StringValueListener {

    public void onValueSet(String value);

    public void onValueCleared(String value);
}
