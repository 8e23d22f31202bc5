/*
 * Creates and versions the app's SQLite database through SQLiteOpenHelper. onCreate builds four
 * tables: download, my_game, user and search. onUpgrade drops all four and calls onCreate again,
 * so any version increase discards every stored row. GameDao's column constants name the my_game
 * columns.
 */
package cn.dradario.apps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	// database version
	private final static int DATABASE_VERSION = 12;

	private final static String DATABASE_NAME = "ninetwo_db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade reuse this method after its drops.
		String sqlDownloadCreateTable = "create table if not exists download ( _id integer primary key autoincrement , id integer, name String, url String , file String , totalsize long , downloadedsize long , state integer , mode integer, eTag String,image blob,type int, attach1 String, attach2 String, attach3 String );";
		db.execSQL(sqlDownloadCreateTable);

		String sqlMyGameCreateTable = "create table if not exists my_game ( _id integer primary key autoincrement , app_id integer , name String , size integer , apk_url String , icon_url String , capture_url String , pic_url String , game_type String , package_name String , summary String , introduction String , version_name String , version_code integer , download_count integer, action_state integer, lowest_system String, rating float, type int, capture_orientation int, update_switch int );";
		db.execSQL(sqlMyGameCreateTable);

		String sqlUserCreateTable = "create table if not exists user ( _id integer primary key autoincrement , user_id integer , nice_name String , user_name String , password String , money integer , integration integer , image_url String , level integer, email String, phone_number String, age integer, birthday String, occupational String, hobby String, address String, gender integer, auto_login integer, binding_email String, forum_url String, last_login_time long, email_activate integer );";
		db.execSQL(sqlUserCreateTable);

		// The unique constraint rejects a second row with the same search_name.
		String sqlSearchCreateTable = "create table if not exists search ( _id integer primary key autoincrement , id integer, search_name String, unique (search_name));";
		db.execSQL(sqlSearchCreateTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("android__log", "Upgrading database from version " + oldVersion
				+ " to " + newVersion
				+ ", which will destroy all old data");
		// Tables are dropped without migrating their rows; oldVersion is only logged.
		db.execSQL("DROP TABLE IF EXISTS download");
		db.execSQL("DROP TABLE IF EXISTS my_game");
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS search");
		onCreate(db);

	}

}
