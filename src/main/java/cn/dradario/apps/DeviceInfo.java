/*
 * The constructor gathers a snapshot of the device and this app. It collects telephony
 * identifiers, the model, the leading digits of /proc/cpuinfo and /proc/meminfo, screen metrics,
 * the app version and manifest channel, the network name, the stored location and area, a hash of
 * the IMEI plus the Wi-Fi MAC, a hash of the signing public key, and a device id. toJson writes
 * these under keys "a" to "v", and getValue returns that object under the tag "b". parse reads
 * back only keys "a" to "t".
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo implements JsonSerializable {

	public String sdkVersion = Build.VERSION.SDK;
	public String product = Build.PRODUCT;
	public String imsi = "";
	public String imei = "";
	public String model;
	public String versionName = "";
	public int versionCode = 0;
	public int dpi = 160;
	public int displayScreenWidth = 0;
	public int displayScreenHeight = 0;
	public double latitude = -500;
	public double longitude = -500;
	public String area = "";
	public String networkInfo = "unknown";
	public String channelId = "";
	public boolean isSystemApp = false;
	public String cpuInfo;
	public String memory;
	public String deviceParams; // 根据imei和mac地址生成处理的result
	public String packageName;
	public String signInfo; // 认证信息
	public String deviceId; // 设备标识

	public DeviceInfo(Context context) {

		imsi = AppUtils.getSimSubscriberId(context);
		
		Logger.log("imsi ---> "+imsi);

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		model = android.os.Build.MODEL;

		Logger.log("手机型号:" + android.os.Build.MODEL);
		imei = manager.getDeviceId();

		// Both readers return an empty string when the file cannot be read or its first line has
		// no digits.
		cpuInfo = readCpuInfo();
		memory = readMemoryInfo();

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width and height come from the default display in its current orientation.
		dpi = dm.densityDpi;
		displayScreenWidth = dm.widthPixels;
		displayScreenHeight = dm.heightPixels;

		PackageManager pm = context.getPackageManager();
		// If the lookup fails, versionName stays "" and versionCode stays 0.
		try {

			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		
		try {

			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so an absent P_ID gives "0". A null
			// metaData throws here, and channelId stays "".
			channelId = String.valueOf(appInfo.metaData.getInt("P_ID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		networkInfo = NetworkUtils2.getNetworkName(context);
		// A null network name is stored as "unknown", which matches the field's default.
		if (networkInfo == null) {
			networkInfo = "unknown";
		}
		// The pair is read as (longitude, latitude): first is longitude and second is latitude.
		Pair<Double, Double> location = AppUtils.getSavedLocation(context);
		longitude = location.first;
		latitude = location.second;
		area = AppUtils.getSavedArea(context);
		isSystemApp = AppUtils.isSystemApp(context);

		// Must run after imei is assigned above, because the hash starts with that value.
		deviceParams = buildDeviceParams(context);

		packageName = context.getPackageName();

		String key = readSignature(context);

		// If the signature cannot be read, signInfo stays null, and toJson then leaves out key
		// "u".
		if (!TextUtils.isEmpty(key)) {
			signInfo = AppUtils.md5(key);
		}

		deviceId = DeviceUtil.getDeviceUniqueId(context);

	}

	/**
	 * Takes the first signing certificate, parses it as X.509, and returns its public key in
	 * Base64 without line breaks. Returns null on any failure.
	 */
	private String readSignature(Context context) {

		String key = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signature = pi.signatures[0];
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate cert = cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
			key = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Hashes the IMEI followed by the Wi-Fi MAC. For example, imei "123" and MAC "aa:bb" hash
	 * "123aa:bb". With no Wi-Fi info, only the IMEI is hashed. StringBuilder appends a null imei
	 * as the text "null".
	 */
	private String buildDeviceParams(Context context) {

		StringBuilder buffer = new StringBuilder();
		buffer.append(imei);

		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager == null ? null : manager.getConnectionInfo();
		if (info != null) {

			String mac = info.getMacAddress();

			if (mac != null) {
				buffer.append(mac);
			}
		}

		return AppUtils.md5(buffer.toString());
	}

	/**
	 * Reads only the first line and keeps its first run of digits. For example, "MemTotal: 2048000
	 * kB" gives "2048000".
	 */
	private String readMemoryInfo() {
		File file = new File("/proc/meminfo");
		String memory = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String temp = reader.readLine();
			reader.close();
			Logger.log("reader the total memory -> " + temp);
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(temp);
			if (matcher.find()) {
				memory = matcher.group();
				Logger.log("提取结果----> " + memory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return memory;
	}

	/**
	 * Uses the same first-line, first-digits rule as readMemoryInfo. A line such as "processor :
	 * 0" gives "0".
	 */
	private String readCpuInfo() {

		File file = new File("/proc/cpuinfo");
		String cpu = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// An empty file makes readLine return null. The matcher call then throws, and cpu
			// stays "".
			String temp = reader.readLine();
			reader.close();
			Logger.log("reader the cpu info -> " + temp);
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(temp);
			if (matcher.find()) {
				cpu = matcher.group();
				Logger.log("提取结果----> " + cpu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cpu;

	}

	/**
	 * Missing strings become "", and missing numbers become -1. A missing longitude or latitude
	 * therefore reads as -1, not the constructor's stored value. A null json is caught and returns
	 * null.
	 */
	@Override
	public Object parse(JSONObject json) {

		DeviceInfo info = this;
		try {
			this.sdkVersion = json.isNull("a") ? "" : json.getString("a");
			this.product = (json.isNull("b") ? "" : json.getString("b"));
			this.imsi = (json.isNull("c") ? "" : json.getString("c"));
			this.imei = (json.isNull("d") ? "" : json.getString("d"));
			this.versionName = (json.isNull("e") ? "" : json.getString("e"));
			this.versionCode = (json.isNull("f") ? -1 : json.getInt("f"));
			this.dpi = (json.isNull("g") ? -1 : json.getInt("g"));
			this.displayScreenWidth = (json.isNull("h") ? -1 : json.getInt("h"));
			this.displayScreenHeight = (json.isNull("i") ? -1 : json.getInt("i"));
			this.longitude = json.isNull("j") ? -1 : json.getDouble("j");
			this.latitude = json.isNull("k") ? -1 : json.getDouble("k");
			this.area = (json.isNull("l") ? "" : json.getString("l"));
			this.networkInfo = (json.isNull("m") ? "" : json.getString("m"));
			this.channelId = (json.isNull("n") ? "" : json.getString("n"));
			this.isSystemApp = (json.isNull("o") ? false : json.getBoolean("o"));
			this.deviceParams = (json.isNull("p") ? "" : json.getString("p"));
			this.cpuInfo = (json.isNull("q") ? "" : json.getString("q"));
			this.memory = (json.isNull("r") ? "" : json.getString("r"));
			this.model = (json.isNull("s") ? "" : json.getString("s"));
			this.packageName = (json.isNull("t") ? "" : json.getString("t"));

		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public JSONObject toJson() {

		JSONObject object = new JSONObject();

		try {
			object.put("a", this.sdkVersion);
			object.put("b", this.product);
			object.put("c", this.imsi);
			object.put("d", this.imei);
			object.put("e", this.versionName);
			object.put("f", this.versionCode);
			object.put("g", this.dpi);
			object.put("h", this.displayScreenWidth);
			object.put("i", this.displayScreenHeight);
			object.put("j", this.longitude);
			object.put("k", this.latitude);
			object.put("l", this.area);
			object.put("m", this.networkInfo);
			object.put("n", this.channelId);
			object.put("o", this.isSystemApp);
			object.put("p", this.deviceParams);
			object.put("q", this.cpuInfo);
			object.put("r", this.memory);
			object.put("s", this.model);
			object.put("t", this.packageName);
			object.put("u", this.signInfo);
			object.put("v", this.deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	public String getKey() {

		return "b";
	}

	@Override
	public Object getValue() {

		return toJson();
	}

}
