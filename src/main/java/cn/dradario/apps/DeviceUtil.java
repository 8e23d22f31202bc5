/*
 * Reports the device model and an identifier for the device, with a fallback when the phone
 * identifier is blocked or absent.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The IMEI, or the ANDROID_ID where the phone has none; never null.
	 */
	public static String getDeviceUniqueId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			Logger.log(e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
