/*
 * Two-way mapping between an entity and a database row: ContentValues to write it, a Cursor row to
 * read it.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class EntityMapper {

  public abstract ContentValues toContentValues(Object entity);

  public abstract Object fromCursor(Cursor cursor);

}
