/*
 * Stores search keywords in the search table of the application database, one row per distinct
 * name. recordKeyword checks for an existing row before inserting, and loadKeywords reads every
 * row's search_name in cursor order.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {

	public static final String TABLE_SEARCH = "search";

	// Table columns
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_SEARCH_NAME = "search_name";

	/**
	 * Fetched once when the DAO is created; recordKeyword returns false while this is null.
	 */
	private SQLiteDatabase database = NinetwoApplication.getDatabase();

	private String cursorToName(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_NAME));
	}

	// 判断是否存在
	private boolean existsSearch(String name) {
		// True when at least one row matches the name exactly; the cursor is closed on both paths.
		boolean success = false;
		Cursor cursor = database.query(TABLE_SEARCH, null, COLUMN_SEARCH_NAME
				+ "=?", new String[] { name }, null, null, null);
		if (cursor.getCount() == 0) {
			success = false;
			cursor.close();
		} else {
			success = true;
			cursor.close();
			Logger.log("there is " + name + " in db");
		}
		return success;
	}

	// 添加搜索
	public boolean recordKeyword(final String keyword) {
		
		boolean success = false;
		Logger.log("Tsearch-----------addSearchinfo-------->" + keyword);

		// A null keyword or database gives false, and an already stored keyword gives true without
		// inserting, so duplicates are skipped.
		if (keyword != null && database != null) {
			if (!existsSearch(keyword)) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_SEARCH_NAME, keyword);

				try {
					// insert returns -1 on failure, so success needs a positive row id.
					long rows = database.insert(TABLE_SEARCH, null, values);
					success = rows > 0;
				} catch (Error e) {
					success = false;
				}
			} else {
				success = true;
			}
		}
		return success;
	}


	// 获取所有搜索
	public String[] loadKeywords() {

		// Stays null when the table is empty, so callers get null rather than an empty array.
		String[] searches = null;

		Cursor cursor = database.query(TABLE_SEARCH, null, null, null, null,
				null, null);
		List<String> currentSearches = new ArrayList<String>();
		if (cursor.getCount() == 0)
			cursor.close();
		else {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					currentSearches.add(cursorToName(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();
			if (currentSearches.size() > 0)
				searches = currentSearches
						.toArray(new String[currentSearches.size()]);
		}
		return searches;
	}

}
