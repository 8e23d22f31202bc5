/*
 * Reads per-slot telephony data through reflection on TelephonyManager. It builds one instance per
 * SIM slot with a (Context, int) constructor and calls getDeviceId, getSubscriberId or getSimState
 * on it. Each reflective failure, such as a missing constructor or method, is caught and becomes
 * 0, an empty string or false. getDualSimState combines the ready state of slots 0 and 1 into a
 * single code.
 */
package cn.dradario.apps;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class TelephonyUtils {


	/**
	 * Calls getPhoneCount reflectively and parses its string form, for example 2 on a two-slot
	 * device. Returns 0 when the call fails or returns null.
	 */
	public static int getPhoneCount(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> agentClass = Class
					.forName("android.telephony.TelephonyManager");
			int count = 0;
			Method m = agentClass.getMethod("getPhoneCount");
			Object value = m.invoke(tm);
			if (value != null) {
				count = Integer.parseInt(value.toString());
			}
			return count;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gives the device id of the given slot, or an empty string when the value is null or any
	 * reflective step fails.
	 */
	public static String getDeviceId(Context context, int number) {
		try {
			String imei = "";
			Class<?> agentClass = Class
					.forName("android.telephony.TelephonyManager");
			Constructor<?> constructor = agentClass.getConstructor(Context.class,
					int.class);
			Object manager = constructor.newInstance(context, number);
			Method m = agentClass.getMethod("getDeviceId");
			Object value = m.invoke(manager);
			if (value != null) {
				imei = value.toString();
			}

			return imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Codes are 2 when both slots are ready, 0 when only slot 0 is, 1 when only slot 1 is, and -1
	 * when neither is. The starting -2 is never returned, because the four branches cover every
	 * pair.
	 */
	public static int getDualSimState(Context context) {
		int state = -2;
		boolean sim1Ready = isSimReady(context, 0);
		boolean sim2Ready = isSimReady(context, 1);
		if (sim1Ready && sim2Ready) { // 全部准备
			state = 2;
		} else if (!sim1Ready && !sim2Ready) { // 任何一张卡都没准备
			state = -1;
		} else if (!sim1Ready && sim2Ready) { // sim2 准备，sim1没准备
			state = 1;
		} else if (sim1Ready && !sim2Ready) {// sim1 准备，sim2没准备
			state = 0;
		}
		return state;
	}

	/*
	 * Checks whether the SIM in the given slot (0 or 1) reports
	 * SIM_STATE_READY, i.e. the card is usable.
	 */

	public static boolean isSimReady(Context context, int number) {
		if (context == null || number < 0 || number > 1) {
			return false;
		}
		try {
			Class<?> agentClass = Class
					.forName("android.telephony.TelephonyManager");
			Constructor<?> constructor = agentClass.getConstructor(Context.class,
					int.class);
			Object manager = constructor.newInstance(context, number);
			Method m = agentClass.getMethod("getSimState");
			Object value = m.invoke(manager);
			if (value != null) {
				int state = Integer.parseInt(value.toString());
				// Only SIM_STATE_READY counts; every other state, a null value or an exception
				// gives false.
				if ((state == TelephonyManager.SIM_STATE_READY)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Calls PhoneFactory.getServiceName only as a probe and discards its result. If the probe
	 * throws, the answer is false before the phone count is read; otherwise the device is dual
	 * only when the count is exactly 2.
	 */
	public static boolean isDualSim(Context context) {
		try {
			Class<?> clazz = Class.forName("com.android.internal.telephony.PhoneFactory");
			Method serviceM = clazz.getMethod("getServiceName", String.class, int.class);
			serviceM.invoke(clazz, Context.TELEPHONY_SERVICE, 1);
			return getPhoneCount(context) == 2;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same per-slot reflection as getDeviceId, returning the subscriber id or an empty string.
	 */
	public static String getSubscriberId(Context context, int number) {
		try {
			String subscriberId = "";
			Class<?> agentClass = Class
					.forName("android.telephony.TelephonyManager");
			Constructor<?> constructor = agentClass.getConstructor(Context.class,
					int.class);
			Object manager = constructor.newInstance(context, number);
			Method m = agentClass.getMethod("getSubscriberId");
			Object value = m.invoke(manager);
			if (value != null) {
				subscriberId = value.toString();
			}

			return subscriberId;
		} catch (Exception e) {
			return "";
		}
	}

}
