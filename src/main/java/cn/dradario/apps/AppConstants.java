/*
 * Holds app-wide constants: the database name and version, the preference file name and its keys,
 * cache and data directory names, and the API host. The host is read from the appmarket.host
 * system property with a fixed default, and interfaceUrl is formatted from it.
 */
package cn.dradario.apps;

public final class AppConstants {
	private AppConstants() {
	}
	public final static String dbName = "ninetwo_db";
	public final static int dbVersion = 12;
	public static final String cacheDir = "/nt/";
	public static final String reverseGeoUrl = "http://ugc.map.soso.com/rgeoc/?lnglat=%s,%s&reqsrc=wb";
	public static final String host = System.getProperty("appmarket.host", "api.appmarket.example");
	public static final String prefsName = "nt";
	public static final String updateTimeKey = "game_update_request_time";
	public static final String dataDirName = "dq";
	public final static String longitudeKey = "longitue";
	public final static String latitudeKey = "latitude";
	public final static String areaKey = "area";
	public final static String actionKey = "action";
	public final static int invalidCode = -100;
	public final static String firstLaunchKey = "is_first_launch";
	public final static String splashFileKey = "splash_background_file_name";
	public final static String splashDateKey = "splash_background_valid_date";
	public final static String searchInfoKey = "search_info";
    public static final String searchHistoryKey = "search_history_info";
	/**
	 * Not final, so unlike the other values it can be changed at run time.
	 */
	public static int appVersion = 51;
	/**
	 * Must stay declared after host. host is not a compile-time constant, so statics initialize in
	 * text order, and placing this line earlier would format a null host.
	 */
	public static final String interfaceUrl = String.format("http://%s/client/interface.action", host);
}
