/*
 * Stores AppInfo records in the my_game table. readGame and toContentValues convert between a
 * cursor row and AppInfo. Lookups go by app_id or package_name and return the first match or null.
 * save updates rows with the same package_name and inserts only when none matched. The database is
 * fetched once from NinetwoApplication when the single instance is built, and every method returns
 * null, false or 0 when that database was null.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GameDao {

	protected final static String TABLE_NAME = "my_game";

	protected final static String COLUMN_APP_ID = "app_id";

	protected final static String COLUMN_NAME = "name";

	protected final static String COLUMN_SIZE = "size";

	protected final static String COLUMN_APK_URL = "apk_url";

	protected final static String COLUMN_ICON_URL = "icon_url";

	protected final static String COLUMN_CAPTURE_URL = "capture_url";

	protected final static String COLUMN_PIC_URL = "pic_url";

	protected final static String COLUMN_GAME_TYPE = "game_type";

	protected final static String COLUMN_PACKAGE_NAME = "package_name";

	protected final static String COLUMN_SUMMARY = "summary";

	protected final static String COLUMN_INTRODUCTION = "introduction";

	protected final static String COLUMN_VERSION_NAME = "version_name";

	protected final static String COLUMN_VERSION_CODE = "version_code";

	protected final static String COLUMN_DOWNLOAD_COUNT = "download_count";

	protected final static String COLUMN_ACTION_STATE = "action_state";

	public final static String COLUMN_LOWEST_SYSTEM = "lowest_system";

	public final static String COLUMN_RATING = "rating";

	public final static String COLUMN_TYPE = "type";

	public final static String COLUMN_CAPTURE_ORIENTATION = "capture_orientation";
	
	public final static String COLUMN_UPDATE_SWITCH = "update_switch";

	private static GameDao instance;

	private GameDao() {
	}

	public static GameDao getInstance() {
		if (null == instance) {
			instance = new GameDao();
		}
		return instance;
	}

	/**
	 * Read once when getInstance first builds the DAO. If it is null then, every method stays a
	 * no-op for the life of the instance.
	 */
	private SQLiteDatabase database = NinetwoApplication.getDatabase();

	/**
	 * Reads the current row by column name. getColumnIndex gives -1 for a missing column, so a
	 * query must select every column named here; the queries below pass null to select all of
	 * them.
	 */
	private AppInfo readGame(Cursor cursor) {
		AppInfo appInfo = new AppInfo();
		appInfo.id = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_ID));
		appInfo.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		appInfo.size = cursor.getInt(cursor.getColumnIndex(COLUMN_SIZE));
		appInfo.apkUrl = cursor.getString(cursor.getColumnIndex(COLUMN_APK_URL));
		appInfo.iconUrl = cursor.getString(cursor.getColumnIndex(COLUMN_ICON_URL));
		appInfo.captureUrl = cursor.getString(cursor.getColumnIndex(COLUMN_CAPTURE_URL));
		appInfo.picUrl = cursor.getString(cursor.getColumnIndex(COLUMN_PIC_URL));
		appInfo.gameType = cursor.getString(cursor
				.getColumnIndex(COLUMN_GAME_TYPE));
		appInfo.packageName = cursor.getString(cursor
				.getColumnIndex(COLUMN_PACKAGE_NAME));
		appInfo.summary = cursor.getString(cursor
				.getColumnIndex(COLUMN_SUMMARY));
		appInfo.introduction = cursor.getString(cursor
				.getColumnIndex(COLUMN_INTRODUCTION));
		appInfo.versionName = cursor.getString(cursor
				.getColumnIndex(COLUMN_VERSION_NAME));
		appInfo.versionCode = cursor.getInt(cursor
				.getColumnIndex(COLUMN_VERSION_CODE));
		appInfo.downloadCount = cursor.getInt(cursor
				.getColumnIndex(COLUMN_DOWNLOAD_COUNT));
		appInfo.actionState = cursor.getInt(cursor
				.getColumnIndex(COLUMN_ACTION_STATE));
		appInfo.lowestSystem = cursor.getString(cursor
				.getColumnIndex(COLUMN_LOWEST_SYSTEM));
		appInfo.rating = cursor.getFloat(cursor
				.getColumnIndex(COLUMN_RATING));
		appInfo.type = cursor
				.getInt(cursor.getColumnIndex(COLUMN_TYPE));
		appInfo.captureOrientation = cursor
				.getInt(cursor.getColumnIndex(COLUMN_CAPTURE_ORIENTATION));
		// Any stored value other than 1 reads back as false.
		appInfo.updateSwitch = cursor.getInt(cursor
				.getColumnIndex(COLUMN_UPDATE_SWITCH)) == 1;
		return appInfo;
	}

	/**
	 * Returns null for a null app. Every column is written, so an update overwrites the whole row.
	 */
	private ContentValues toContentValues(AppInfo app) {
		ContentValues contentValues = null;
		if (null != app) {
			contentValues = new ContentValues();
			contentValues.put(COLUMN_APP_ID, app.id);
			contentValues.put(COLUMN_NAME, app.name);
			contentValues.put(COLUMN_SIZE, app.size);
			contentValues.put(COLUMN_APK_URL, app.apkUrl);
			contentValues.put(COLUMN_ICON_URL, app.iconUrl);
			contentValues.put(COLUMN_CAPTURE_URL, app.captureUrl);
			contentValues.put(COLUMN_PIC_URL, app.picUrl);
			contentValues.put(COLUMN_GAME_TYPE, app.gameType);
			contentValues.put(COLUMN_PACKAGE_NAME, app.packageName);
			contentValues.put(COLUMN_SUMMARY, app.summary);
			contentValues.put(COLUMN_INTRODUCTION, app.introduction);
			contentValues.put(COLUMN_VERSION_NAME, app.versionName);
			contentValues.put(COLUMN_VERSION_CODE, app.versionCode);
			contentValues.put(COLUMN_DOWNLOAD_COUNT, app.downloadCount);
			contentValues.put(COLUMN_ACTION_STATE, app.actionState);
			contentValues.put(COLUMN_LOWEST_SYSTEM, app.lowestSystem);
			contentValues.put(COLUMN_RATING, app.rating);
			contentValues.put(COLUMN_TYPE, app.type);
			contentValues.put(COLUMN_CAPTURE_ORIENTATION, app.captureOrientation);
			contentValues.put(COLUMN_UPDATE_SWITCH, app.updateSwitch ? 1 : 0);
		}
		return contentValues;
	}

	/**
	 * Counts the apps whose save succeeded. Null entries count as failures, and a null array or
	 * database gives 0.
	 */
	public int saveAll(AppInfo[] appInfos) {
		int saveCount = 0;
		if (null != database && null != appInfos) {
			for (AppInfo appInfo : appInfos) {
				if (save(appInfo)) {
					saveCount++;
				}
			}
		}
		return saveCount;
	}

	public AppInfo findById(int gameId) {
		AppInfo app = null;
		if (null != database) {
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_APP_ID
					+ "=?", new String[] { gameId + "" }, null, null, null);
			// When several rows share the app_id, only the first one is read.
			if (cursor.moveToFirst()) {
				if (!cursor.isAfterLast()) {
					app = readGame(cursor);
				}
			}
			cursor.close();
		}
		return app;
	}

	public AppInfo findByPackageName(String packageName) {
		AppInfo app = null;
		if (null != database) {
			// packageName + "" turns a null name into the text "null", so a null argument searches
			// for that literal value.
			Cursor cursor = database.query(TABLE_NAME, null, COLUMN_PACKAGE_NAME
					+ "=?", new String[] { packageName + "" }, null, null, null);
			if (cursor.moveToFirst()) {
				if (!cursor.isAfterLast()) {
					app = readGame(cursor);
				}
			}
			cursor.close();
		}
		return app;
	}
	
	/**
	 * The update is keyed by package_name. A stored package updates its row, while a new one
	 * updates 0 rows and falls through to insert, which returns the new row id or -1 on failure.
	 * app_id is not part of the key, so saving another app_id under an existing package name
	 * overwrites that row.
	 */
	public boolean save(AppInfo app) {
		boolean result = false;
		if (null != database && null != app) {
			ContentValues values = toContentValues(app);
			long count = database.update(TABLE_NAME, values,
					COLUMN_PACKAGE_NAME + "=?",
					new String[] { app.packageName });
			if (count <= 0) {
				count = database.insert(TABLE_NAME, null, values);
			}
			result = count > 0;
		}
		return result;
	}

	/**
	 * True only when at least one row was removed.
	 */
	public boolean deleteById(int gameId) {
		boolean result = false;
		if (null != database) {
			int count = database.delete(TABLE_NAME, COLUMN_APP_ID + "=?",
					new String[] { gameId + "" });
			result = count > 0;
		}
		return result;
	}

	public boolean deleteByPackageName(String packageName) {
		boolean result = false;
		if (null != database) {
			int count = database.delete(TABLE_NAME, COLUMN_PACKAGE_NAME + "=?",
					new String[] { packageName });
			result = count > 0;
		}
		return result;
	}

	/**
	 * Returns null rather than an empty array when the table has no rows.
	 */
	public AppInfo[] findAll() {
		AppInfo[] apps = null;
		if (null != database) {
			Cursor cursor = database.query(TABLE_NAME, null, null, null, null,
					null, null);
			List<AppInfo> appList = new ArrayList<AppInfo>();
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					appList.add(readGame(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();
			if (appList.size() > 0) {
				apps = new AppInfo[appList.size()];
				appList.toArray(apps);
			}
		}
		return apps;
	}

	public boolean deleteAll() {
		boolean result = false;
		if (null != database) {
			int count = database.delete(TABLE_NAME, null, null);
			// An already empty table gives false even though nothing failed.
			result = count > 0;
		}
		return result;
	}

}
