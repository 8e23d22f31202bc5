/*
 * Wraps SharedPreferences in a process-wide singleton. The plain getters read the default file
 * named by AppConstants.prefsName, and the From variants read any named file. putValue picks the
 * typed setter from the value's class. Every method is synchronized on the one instance, and a
 * missing key returns 0, 0L, an empty string or false.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置文件管理类
 */
public class Preferences {
	/**
	 * Keeps the context passed to the first getInstance call; later calls ignore their argument.
	 */
	private static Preferences instance;
	private Context context;
	private String prefsName = AppConstants.prefsName;

	private Preferences(Context context) {
		this.context = context;
	}

	private synchronized SharedPreferences getPrefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	public synchronized int getInt(String action) {
		return getPrefs().getInt(action, 0);
	}

	public synchronized int getIntFrom(String name, String action) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return sp.getInt(action, 0);
	}

	public synchronized void put(String action, Object param) {
		putValue(prefsName, action, param);
	}

	/**
	 * 保存属性值
	 * 
	 * @param name
	 *            配置文件的名称
	 * @param action
	 *            键值
	 * @param param
	 *            对象
	 */
	public synchronized void putValue(String name, String action, Object param) {
		Logger.log("保存数据：" + param);
		// A null value is ignored, so it cannot clear a key; use remove instead.
		if (param == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The class must match exactly. Any other type, such as a Double 1.5, is stored as its
		// toString text "1.5", which the number getters then cannot read back.
		Class<?> clazz = param.getClass();
		if (clazz == String.class) {
			editor.putString(action, (String) param);
		} else if (clazz == Integer.class) {
			editor.putInt(action, (Integer) param);
		} else if (clazz == Float.class) {
			editor.putFloat(action, (Float) param);
		} else if (clazz == Boolean.class) {
			editor.putBoolean(action, (Boolean) param);
		} else if (clazz == Long.class) {
			editor.putLong(action, (Long) param);
		} else {
			editor.putString(action, param.toString());
		}
		// commit writes synchronously before returning, so a read right after this call sees the
		// value.
		editor.commit();
	}

	/* 获取该action的值 */
	public synchronized String getString(String action) {
		return getPrefs().getString(action, "");
	}

	public synchronized String getStringFrom(String name, String action) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return sp.getString(action, "");
	}

	public synchronized float getFloat(String name) {
		return getPrefs().getFloat(name, 0);
	}

	public synchronized float getFloatFrom(String name, String action) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return sp.getFloat(action, 0);
	}

	public synchronized long getLong(String name) {
		return getPrefs().getLong(name, 0);
	}

	public synchronized long getLongFrom(String name, String action) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return sp.getLong(action, 0L);
	}

	public synchronized boolean getBoolean(String action) {
		return getPrefs().getBoolean(action, false);
	}

	public synchronized boolean getBooleanFrom(String name, String action) {
		SharedPreferences sp = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		return sp.getBoolean(action, false);
	}

	/**
	 * Removes the key only from the default file, not from other named files.
	 */
	public synchronized void remove(String key) {
		getPrefs().edit().remove(key).commit();
	}
}
