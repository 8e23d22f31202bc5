/*
 * Maps UserInfo objects to rows of the user table and back. cursorToUser and userToValues mirror
 * each other over the same column constants, decoding the password with AppUtils on read and
 * encoding it on write. Queries sort by last_login_time descending, so single-user lookups return
 * the most recently saved match. saveUser stamps that column with the current time, updating by
 * user_name and inserting only when no row changed.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	/**
	 * While this is null, every public method returns null or false instead of querying.
	 */
	private SQLiteDatabase database;

	public UserDao(Context context) {
		database = NinetwoApplication.getDatabase();
	}

	protected static final String TABLE_USER = "user";

	protected static final String USER_ID = "user_id";

	protected static final String NICE_NAME = "nice_name";

	protected static final String USER_NAME = "user_name";

	protected static final String PASSWORD = "password";

	protected static final String MONEY = "money";

	protected static final String INTEGRATION = "integration";

	protected static final String IMAGE_URL = "image_url";

	protected static final String LEVEL = "level";

	protected static final String EMAIL = "email";

	protected static final String PHONE_NUMBER = "phone_number";

	protected static final String AGE = "age";

	protected static final String BIRTHDAY = "birthday";

	protected static final String OCCUPATIONAL = "occupational";

	protected static final String HOBBY = "hobby";

	protected static final String ADDRESS = "address";

	protected static final String GENDER = "gender";

	protected static final String AUTO_LOGIN = "auto_login";

	protected static final String BINDING_EMAIL = "binding_email";

	protected static final String FORUM_URL = "forum_url";

	protected static final String LAST_LOGIN_TIME = "last_login_time";

	protected static final String EMAIL_ACTIVATE = "email_activate";

	/**
	 * Cursor 转 user
	 */
	private UserInfo cursorToUser(Cursor cursor) {
		UserInfo user = new UserInfo();
		// Column indexes are looked up by name, so table column order does not matter; the cursor
		// must already be positioned on a row.
		user.userId = cursor.getInt(cursor.getColumnIndex(USER_ID));
		user.niceName = cursor.getString(cursor.getColumnIndex(NICE_NAME));
		user.userName = cursor.getString(cursor.getColumnIndex(USER_NAME));
		// Passwords are stored encoded by userToValues, so they are decoded here.
		user.password = AppUtils.decodeString(cursor.getString(cursor
				.getColumnIndex(PASSWORD)));
		user.money = cursor.getInt(cursor.getColumnIndex(MONEY));
		user.integration = cursor.getInt(cursor.getColumnIndex(INTEGRATION));
		user.imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
		user.level = cursor.getInt(cursor.getColumnIndex(LEVEL));
		user.email = cursor.getString(cursor.getColumnIndex(EMAIL));
		user.phoneNumber = cursor.getString(cursor.getColumnIndex(PHONE_NUMBER));
		user.age = cursor.getInt(cursor.getColumnIndex(AGE));
		user.birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
		user.occupational = cursor.getString(cursor.getColumnIndex(OCCUPATIONAL));
		user.hobby = cursor.getString(cursor.getColumnIndex(HOBBY));
		user.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
		user.gender = cursor.getInt(cursor.getColumnIndex(GENDER));
		user.autoLogin = cursor.getInt(cursor.getColumnIndex(AUTO_LOGIN));
		user.bindingEmail = cursor.getString(cursor
				.getColumnIndex(BINDING_EMAIL));
		user.forumUrl = cursor.getString(cursor.getColumnIndex(FORUM_URL));
		// Read as a long because userToValues writes System.currentTimeMillis values.
		user.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LAST_LOGIN_TIME));
		user.emailActivate = cursor.getInt(cursor.getColumnIndex(EMAIL_ACTIVATE));
		return user;
	}

	/**
	 * user 转 ContentValues
	 */
	private ContentValues userToValues(UserInfo user) {
		ContentValues values = null;
		// A null user gives null values rather than an empty set.
		if (user != null) {
			values = new ContentValues();
			values.put(USER_ID, user.userId);
			values.put(NICE_NAME, user.niceName);
			values.put(USER_NAME, user.userName);
			values.put(PASSWORD, AppUtils.encodeString(user.password));
			values.put(MONEY, user.money);
			values.put(INTEGRATION, user.integration);
			values.put(IMAGE_URL, user.imageUrl);
			values.put(LEVEL, user.level);
			values.put(EMAIL, user.email);
			values.put(PHONE_NUMBER, user.phoneNumber);
			values.put(AGE, user.age);
			values.put(BIRTHDAY, user.birthday);
			values.put(OCCUPATIONAL, user.occupational);
			values.put(HOBBY, user.hobby);
			values.put(ADDRESS, user.address);
			values.put(GENDER, user.gender);
			values.put(AUTO_LOGIN, user.autoLogin);
			values.put(BINDING_EMAIL, user.bindingEmail);
			values.put(FORUM_URL, user.forumUrl);
			// Ignores user.lastLoginTime and writes the current time, so a user saved at
			// 1,700,000,000,000 ms sorts ahead of one saved earlier.
			values.put(LAST_LOGIN_TIME, System.currentTimeMillis());
			values.put(EMAIL_ACTIVATE, user.emailActivate);
		}
		return values;
	}
	
	/**
	 * 获取自动登录账户
	 */
	public UserInfo getAutoLoginUser() {
		// Matches rows whose auto_login is 1; when there are several, the latest saved wins
		// through the descending order.
		return queryUser("auto_login=?", new String[] { "1" });
	}

	/**
	 * 根据名称获取用户
	 */
	public UserInfo getUserByName(String userName) {
		// A null name returns null without querying.
		return userName == null ? null : queryUser("user_name=?",
				new String[] { userName });
	}

	/**
	 * 查询用户
	 */
	public UserInfo queryUser(String selection, String[] selectionArgs) {
		UserInfo user = null;
		if (database != null) {
			// Newest login comes first, so only the most recent match is converted; selection and
			// arguments are passed through as given.
			Cursor cursor = database.query(TABLE_USER, null, selection,
					selectionArgs, null, null, LAST_LOGIN_TIME + " desc ");
			// moveToFirst is false on an empty result, which leaves user null.
			if (cursor.moveToFirst() && !cursor.isAfterLast()) {
				user = cursorToUser(cursor);
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * 保存用户信息
	 */
	public boolean saveUser(UserInfo user) {
		Logger.log("update user--------" + user);
		boolean success = false;
		if (user != null && database != null) {
			ContentValues values = userToValues(user);
			// Zero updated rows means no row has this user_name yet, so the values are inserted
			// instead, giving a row id or -1.
			long rows = database.update(TABLE_USER, values,
					USER_NAME + "=?", new String[] { user.userName });
			Logger.log("update rows -> " + rows);
			if (rows <= 0) {
				rows = database.insert(TABLE_USER, null, values);
			}
			Logger.log("update rows -> " + rows);
			// A positive update count or insert row id counts as success, while -1 from a failed
			// insert gives false.
			success = rows > 0;
		}
		return success;
	}

	/**
	 * 获取第一个用户
	 */
	public UserInfo getFirstUser() {
		UserInfo[] users = getAllUsers();
		// Gives the newest saved user, since getAllUsers sorts by last_login_time descending, or
		// null when there is none.
		return users != null && users.length > 0 ? users[0] : null;
	}
	
	/**
	 * 删除用户
	 */
	public boolean deleteUserByName(String userName) {
		// True only if at least one row with that name was deleted.
		return database != null ? database.delete(TABLE_USER, USER_NAME + "=?",
				new String[] { userName }) > 0 : false;
	}

	/**
	 * 获取所有用户
	 */
	public UserInfo[] getAllUsers() {
		// Returns null rather than an empty array when the table has no rows, and null when the
		// database is null.
		if (database == null) {
			return null;
		}
		Cursor cursor = database.query(TABLE_USER, null, null, null, null, null,
				LAST_LOGIN_TIME + " desc ");
		List<UserInfo> users = new ArrayList<UserInfo>();
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				users.add(cursorToUser(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return users.size() > 0 ? users.toArray(new UserInfo[users.size()])
				: null;
	}

	/**
	 * 删除所有用户
	 */
	public boolean deleteAllUsers() {
		// Deletes every row; gives false when the table was already empty or the database is null.
		return database != null ? database.delete(TABLE_USER, null, null) > 0
				: false;
	}
}
