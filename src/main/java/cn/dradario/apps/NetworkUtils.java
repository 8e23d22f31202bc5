/*
 * Network and file helpers for downloads. `createHttpClient` asks `getNetworkType` whether any
 * network is active. If one is, it builds an Apache HttpClient with 20-second connect and read
 * timeouts. On carrier WAP access points it also routes the client through the fixed proxy. The
 * class also builds a browser-style User-Agent string and offers small file checks used around
 * download files.
 */
package cn.dradario.apps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class NetworkUtils {

    private static final String PROXY_HOST = "10.0.0.172";

    private static final int PROXY_PORT = 80;

    private static String LOG_TAG = "android__log";

    /**
     * `DEBUG` is always true here, so `log` always writes to logcat under `LOG_TAG`.
     */
    private static boolean DEBUG = true;

    /**
     * 根据网络环境创建不同参数的httpclient，对于wap网络(联通或者移动)使用代理，
     * 没有网络时返回null
     */
    public static HttpClient createHttpClient(
            Context context) {
        DefaultHttpClient httpClientImpl = null;
        // No active network gives a null client, so callers must check for null before making a
        // request.
        if (getNetworkType(context) != null) {
            HttpParams myHttpParams = new BasicHttpParams();
            // WAP detection reads the extra info of the active network, which was just shown to be
            // non-null, so this call relies on that earlier check.
            if (isWapNetwork(context)) {
                /** 设置超时连接 **/
                HttpConnectionParams.setConnectionTimeout(myHttpParams, 20000);
                HttpConnectionParams.setSoTimeout(myHttpParams, 20000);
                HttpConnectionParams.setSocketBufferSize(myHttpParams, 8192);
                // Only the WAP client sets redirect following explicitly; the other client keeps
                // the library default.
                HttpClientParams.setRedirecting(myHttpParams, true);
                HttpHost proxy = new HttpHost(PROXY_HOST, PROXY_PORT);
                myHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            } else {
                HttpConnectionParams.setConnectionTimeout(myHttpParams, 20000);
                HttpConnectionParams.setSoTimeout(myHttpParams, 20000);
                HttpConnectionParams.setSocketBufferSize(myHttpParams, 8192);
            }

            httpClientImpl = new DefaultHttpClient(myHttpParams);
        }
        return httpClientImpl;
    }

    /**
     * 仅仅作为调试使用
     */
    public static void log(Object message) {
        if (DEBUG) {
            Log.d(LOG_TAG, (message == null) ? "null" : message.toString());
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isExistingFile(File f) {
        // The file must exist and be a regular file; a directory at that path gives false. `f`
        // must not be null here, unlike in `getFileLength`.
        if (f.exists()) {
            if (f.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到文件大小
     */
    public static long getFileLength(File f) {
        // Returns 0 for null, missing or directory paths, so a zero result cannot tell an empty
        // file apart from an absent one.
        if (f != null) {
            if (f.exists()) {
                if (f.isFile()) {
                    return f.length();
                }
            }
        }
        return 0;
    }

    /**
     * 得到网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return null;
        }
        // Prefers the network's extra info, which is the access point name on mobile, and falls
        // back to the type name when it is null or empty. The returned value is used both as a
        // label and as a "network present" flag.
        String netType = activeNetInfo.getExtraInfo();
        if (netType == null || netType.length() <= 0) {
            netType = activeNetInfo.getTypeName();
        }
        return netType;
    }

    /**
     * Builds the UserAgent string.
     */
    public static String getUserAgent(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        StringBuffer buffer = new StringBuffer();

        // Add version
        final String version = Build.VERSION.RELEASE;
        // An empty release string is replaced by "1.0" so the Android token is never blank.
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");

        final String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase());
            // The language and country are lower-cased and joined by a dash, for example "zh" and
            // "CN" give "zh-cn".
            final String country = locale.getCountry();
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buffer.append("en");
        }

        buffer.append("; " + DeviceUtil.getDeviceModel());

        // add the build id
        final String buildId = Build.ID;
        // " Build/<id>" is appended only for a non-empty build id.
        if (buildId.length() > 0) {
            buffer.append(" Build/");
            buffer.append(buildId);
        }

        final String base = "Mozilla/5.0 (Linux; U; Android %s) UC AppleWebKit/533.1 (KHTML, like Gecko) " + "Mobile Safari/533.1";

        // The collected details fill the `%s` slot. For example, release 4.4, locale zh_CN, model
        // M1 and build id ABC123 give "Mozilla/5.0 (Linux; U; Android 4.4; zh-cn; M1 Build/ABC123)
        // UC AppleWebKit/533.1 ...".
        return String.format(base, buffer);
    }

    /**
     * 删除指定的文件
     */
    public static boolean deleteFile(File file) {
        // `file.length()` is read for the log before the existence check; it returns 0 for a
        // missing file.
        Logger.log("删除文件-----------" + file + " | " + file.length());
        // A missing path or a directory counts as success, so true means "no regular file is left
        // here" rather than "something was deleted".
        if (!file.exists() || !file.isFile()) {
            return true;
        }
        return file.delete();

    }

    /**
     * 判断是否是wap网络.
     */
    private static boolean isWapNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String netType = activeNetInfo.getExtraInfo();
        if (netType != null) {
            // The access point name is compared without regard to case against the three WAP
            // names; anything else, including null, means a direct connection.
            if ("cmwap".equalsIgnoreCase(netType) || "3gwap".equalsIgnoreCase(netType)
                    || "uniwap".equalsIgnoreCase(netType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保证指定文件的上级目录存在.
     */
    public static boolean ensureParentDirectory(File localFile) {
        if (localFile == null) {
            return false;
        }

        // The parent is only created when the file itself does not yet exist; an existing file
        // returns true without checks. `mkdirs` returns false if it could not create the
        // directories.
        if (!localFile.exists()) {
            File dirFile = localFile.getParentFile();
            if (!(dirFile.exists() && dirFile.isDirectory())) {
                return dirFile.mkdirs();
            }
            return true;
        }

        return true;
    }

}
