/*
 * Names two short keys. "ab" equals the tag ReminderConfig returns from getKey.
 */
package cn.dradario.apps;

public class PrefKeys {

	public static final String KEY_PRIMARY = "aa";
	public static final String KEY_SECONDARY = "ab";
}
