package cn.dradario.apps;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

	@Test
	public void opensWithEveryTableAndKeepsSearchWordsUnique() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (String table : new String[] { "download", "my_game", "user", "search" }) {
			Cursor c = db.rawQuery("select count(*) from " + table, null);
			c.moveToFirst();
			assertEquals(0, c.getInt(0));
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("search_name", "chess");
		db.insert("search", null, v);
		assertEquals(-1, db.insert("search", null, v));
	}
}
