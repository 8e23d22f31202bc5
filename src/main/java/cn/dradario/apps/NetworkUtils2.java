/*
 * Helpers that read the active network from ConnectivityManager to report its name, type and
 * reachability, build an Apache HttpClient suited to it, and probe a url's HTTP status.
 * getHttpClient first checks getNetworkName for an active network, then isWapProxy picks the proxy
 * setup. The static dialog field is shared with ShowDialogTask and its listeners. isFirstLaunch
 * keeps a one-time flag in shared preferences.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils2 {
	public static final int HTTP_OK = 200;
	/**
	 * One network dialog at a time; ShowDialogTask reads and replaces it, and its listeners close
	 * it through this field.
	 */
	static ConfirmDialog dialog;
	public static int validate(Context context,String url){
		long time = System.currentTimeMillis();
		// Stays -1 when the request throws, otherwise holds whatever status the server sent; the
		// connection manager is shut down only on that failure path.
		int httpCode = -1;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			httpCode = httpResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {
			if(httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		// Integer seconds, so 1500 ms logs 1.
		Logger.log("耗时----> " + (System.currentTimeMillis() - time) / 1000);
		return httpCode;

	}

	public static HttpClient getHttpClient(Context context) {
		HttpClient client = null;
		// Returns null when no network is active, which also keeps isWapProxy from reading a
		// missing NetworkInfo.
		if (getNetworkName(context) == null) {
			return client;
		}
		// A WAP APN routes through the operator proxy with 60 s timeouts, a 100 KB socket buffer
		// and redirects on; other networks get 30 s connect and read timeouts.
		if(isWapProxy(context)){
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 1000 * 60);
			HttpConnectionParams.setSoTimeout(params, 1000 * 60);
			HttpConnectionParams.setSocketBufferSize(params, 1024 * 100);
			HttpClientParams.setRedirecting(params, true);
			HttpHost httpHost = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			client = new DefaultHttpClient(params);
		}else {
			client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 30);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 1000 * 30);
		}
		return client;
	}


	private static void showNetworkDialog(Activity activity){
		NinetwoApplication.getInstance().getHandler().post(new ShowDialogTask(activity));
	}

	public static String getNetworkName(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		String name = null;
		if(networkInfo == null){
			return name;
		}


		// Mobile connections usually report the APN here, e.g. cmwap; the type name, such as WIFI,
		// is the fallback when it is null or empty.
		name = networkInfo.getExtraInfo();

		if(name == null || name.length() <= 0){
			name = networkInfo.getTypeName();
		}
		return name;
	}
	/**
	 * True only on the first call ever: the flag is read from prefs "nt" and then cleared.
	 */
	public static boolean isFirstLaunch(Context context){
		SharedPreferences prefs = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		boolean first = prefs.getBoolean(AppConstants.firstLaunchKey, true);
		if(first){
			// commit writes synchronously, so a later call in the same process sees false.
			prefs.edit().putBoolean(AppConstants.firstLaunchKey, false).commit();
		}
		return first;
	}
	public static boolean isWifi(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		
		String netName = networkInfo == null ? null : networkInfo.getTypeName();
		Logger.log("网络名称："+netName);
		if(TextUtils.isEmpty(netName)){
			return false;
		}
		// Case-insensitive substring match on the type name, e.g. WIFI gives true and MOBILE
		// false; no active network gives false.
		return netName.toLowerCase().contains("wifi");
	}
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// True when the active network is available, or else connected or connecting; false with
		// no active network. isNetworkOnline applies the same test.
		if(networkInfo != null){
			if(networkInfo.isAvailable()){
				return true;
			}
			else if(networkInfo.isConnectedOrConnecting()){
				return true;
			}
			return false;
		}
		return false;

	}

	public static boolean isNetworkOnline(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo != null){
			if(networkInfo.isAvailable()){
				return true;
			}else if(networkInfo.isConnectedOrConnecting()){
				return true;
			}
			return false;
		}

		return false;
	}

	private static boolean isWapProxy(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Needs an active network; getHttpClient only calls this after getNetworkName found one.
		String extraInfo = networkInfo.getExtraInfo();

		if(extraInfo != null){
			return "cmwap".equalsIgnoreCase(extraInfo) || "3gwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo);
		}
		return false;
	}

}
