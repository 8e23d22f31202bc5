/*
 * Writes a DownloadRecord into ContentValues for the download table and builds a record back from
 * the current cursor row. The two methods mirror each other: each field has one column, but
 * several columns carry names other than their fields.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps a DownloadRecord to a row of the download table and back.
 */
class TaskContentMapper extends EntityMapper {

	@Override
	public ContentValues toContentValues(Object entity) {
		// Any entity that is not a DownloadRecord makes this cast throw ClassCastException.
		DownloadRecord record = (DownloadRecord) entity;
		ContentValues values = new ContentValues();
		values.put("id", record.id);
		values.put("name", record.name);
		values.put("url", record.url);
		values.put("file", record.file);
		values.put("totalsize", record.totalSize);
		values.put("downloadedsize", record.downloadedSize);
		values.put("state", record.state);
		values.put("mode", record.mode);
		values.put("eTag", record.eTag);
		// Column names differ from field names from here on: image holds data, type holds storage,
		// and attach1 to attach3 hold title, description and iconUrl. fromCursor must read back
		// the same pairs.
		values.put("image", record.data);
		values.put("type", record.storage);
		values.put("attach1", record.title);
		values.put("attach2", record.description);
		values.put("attach3", record.iconUrl);
		return values;
	}

	@Override
	public DownloadRecord fromCursor(Cursor cursor) {
		DownloadRecord record = new DownloadRecord();
		// Each column is looked up by name, so the column order of the query does not matter, but
		// every column must be in its projection.
		record.id = cursor.getInt(cursor.getColumnIndex("id"));
		record.name = cursor.getString(cursor.getColumnIndex("name"));
		record.url = cursor.getString(cursor.getColumnIndex("url"));
		record.file = cursor.getString(cursor.getColumnIndex("file"));
		record.totalSize = cursor.getLong(cursor.getColumnIndex("totalsize"));
		record.downloadedSize = cursor.getLong(cursor.getColumnIndex("downloadedsize"));
		record.state = cursor.getInt(cursor.getColumnIndex("state"));
		record.mode = cursor.getInt(cursor.getColumnIndex("mode"));
		record.eTag = cursor.getString(cursor.getColumnIndex("eTag"));
		record.data = cursor.getBlob(cursor.getColumnIndex("image"));
		record.storage = cursor.getInt(cursor.getColumnIndex("type"));
		record.title = cursor.getString(cursor.getColumnIndex("attach1"));
		record.description = cursor.getString(cursor.getColumnIndex("attach2"));
		record.iconUrl = cursor.getString(cursor.getColumnIndex("attach3"));
		return record;
	}
}
