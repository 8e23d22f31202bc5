/*
 * Singleton client that carries out every server operation as a blocking HTTP POST to the single
 * endpoint AppConstants.interfaceUrl. The operation is chosen by a requestId query parameter. Each
 * public method follows the same path: it builds a query map, turns it into a URL with buildUrl,
 * and builds a JSON body with buildCommonParams (session plus device info) and any extra fields.
 * It then sends the body through post/postRequest, reads the reply with readString, checks the
 * embedded OperationResult, and parses the payload only when resultCode is 0. The shared account
 * object is changed before buildCommonParams, so the order of those steps decides what the server
 * receives. Failures are caught and logged, and surface only as null, an empty array or false.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
	/**
	 * Built once in the constructor from the application context; its JSON goes into every request
	 * body under deviceInfo.getKey().
	 */
	public DeviceInfo deviceInfo;
	/**
	 * Session state serialized into every request body. Methods set its fields before calling
	 * buildCommonParams. login and register replace it with a fresh UserSession.
	 * fillUserCredentials resets only userName, password and sessionId, so fields such as email,
	 * gender or newPassword keep whatever an earlier call put there.
	 */
	private UserSession account;
	private GameDao gameDao;
	/**
	 * Static, so it is shared by every caller. It is created in the static initializer at the end
	 * of the class and changed only through addListener and removeListener.
	 */
	private static List listeners;
	/**
	 * Static map created in the static initializer; the only operation on it here is clearCache.
	 */
	private static HashMap cache;
	/**
	 * Static context used for network checks, the HTTP client and the no-network dialog. It is
	 * replaced on every getInstance call, so these use whichever context was passed most recently.
	 */
	private static Context context;
	/**
	 * Created lazily by the first getInstance call and reused afterwards.
	 */
	private static ApiClient instance;

	/**
	 * Receives the application context from getInstance, so deviceInfo is tied to the application
	 * rather than to the caller's context.
	 */
	private ApiClient(Context context)
	{
		this.deviceInfo = new DeviceInfo(context);
		this.account = new UserSession();
		this.gameDao = GameDao.getInstance();
	}

	/**
	 * The first call builds the instance from the application context. Every call, first or later,
	 * stores the given context in the static field, so it must not be passed null once the
	 * instance exists.
	 */
	public static ApiClient getInstance(Context context)
	{
		if(instance == null)
			instance = new ApiClient(context.getApplicationContext());
		ApiClient.context = context;
		return instance;
	}

	/**
	 * Shortcut used by every JSON request; postRequest is called directly only by uploadIcon.
	 */
	private InputStream post(String urlStr, byte data[])
	{
		return postRequest(urlStr, data, true);
	}

	/**
	 * Returns the open response body stream only when the status is exactly 200. Null data or URL,
	 * a missing HttpClient, any other status, or a protocol or I/O exception all give null, and
	 * the failure is only logged. The caller owns the returned stream; readString closes it.
	 */
	private InputStream postRequest(String urlStr, byte data[], boolean dealError)
	{
		if(data == null || urlStr == null)
			return null;
		HttpClient httpClient = NetworkUtils2.getHttpClient(context);
		if(httpClient == null)
			return null;
		InputStream inputStream = null;
		HttpPost httpPost = new HttpPost(urlStr);
		if(data != null)
			httpPost.setEntity(new ByteArrayEntity(data));
		try
		{
			// Blocks the calling thread until the server answers.
			HttpResponse response = httpClient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			Logger.log((new StringBuilder()).append("statue == ").append(status).toString());
			// A 201 or a redirect status also leaves inputStream null, so callers cannot tell a
			// rejected status from a network failure.
			if(status == HttpStatus.SC_OK)
				inputStream = response.getEntity().getContent();
		}
		catch(ClientProtocolException e)
		{
			Logger.log(e.getMessage());
		}
		catch(IOException e)
		{
			Logger.log(e.getMessage());
		}
		return inputStream;
	}

	/**
	 * Joins all lines of the stream into one string and drops the line terminators removed by
	 * readLine. For example, a body of {"a": then a newline then 1} becomes {"a":1}, which still
	 * parses as JSON because the break was only whitespace. Returns null for a null stream or when
	 * reading fails, and it always closes both the reader and the stream.
	 */
	private String readString(InputStream inStream)
	{
		String content = null;
		if(inStream == null)
			return content;
		StringBuilder b = new StringBuilder();
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(inStream));
			String line = null;
			while((line = br.readLine()) != null)
				b.append(line);
			content = b.toString();
		}
		catch(Exception e) { } finally
		{
			if(br != null)
				try
				{
					br.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			if(inStream != null)
				try
				{
					inStream.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
		}
		return content;
	}

	/**
	 * Builds the request body from two nested objects: the session under account.getKey() and the
	 * device under deviceInfo.getKey(). It takes a snapshot at call time, so changes to account
	 * made afterwards do not reach that request. If serialization throws, the trace is printed and
	 * the partly filled object is still returned.
	 */
	private JSONObject buildCommonParams()
	{
		JSONObject post = new JSONObject();
		try
		{
			JSONObject jsonObj = account.toJson();
			post.put(account.getKey(), jsonObj);
			jsonObj = deviceInfo.toJson();
			post.put(deviceInfo.getKey(), jsonObj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return post;
	}

	/**
	 * Copies the logged-in user's name and password from NinetwoApplication.loginUser into the
	 * session and resets sessionId to 0. With nobody logged in, both become null. Callers that
	 * need other values, such as a hashed password or a given email, must set them after this
	 * call, or this call overwrites them.
	 */
	private void fillUserCredentials()
	{
		String userName = null;
		String password = null;
		if(NinetwoApplication.loginUser != null)
		{
			userName = NinetwoApplication.loginUser.userName;
			password = NinetwoApplication.loginUser.password;
		}
		account.password = password;
		account.sessionId = 0;
		account.userName = userName;
	}

	/**
	 * Shows the no-network dialog and returns null when offline. Otherwise it asks for one app by
	 * id and returns its AppInfo only when resultCode is 0. Any other outcome, including a missing
	 * key in the reply, gives null.
	 */
	public AppInfo getAppDetail(int id)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			DialogHelper.showNoNetworkDialog(context);
			return null;
		}
		HashMap m = new HashMap();
		// Appending to an empty string turns the int into a String, for example 2 becomes "2".
		// buildUrl casts every value to String, so it needs this.
		m.put("requestId", (new StringBuilder()).append("").append(2).toString());
		m.put("id", (new StringBuilder()).append("").append(id).toString());
		String url = buildUrl(m);
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		AppInfo appInfo = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get specific appinfo json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					// getJSONObject throws when the key is absent; the catch below turns that into
					// a null result.
					result.parse(jsonObj.getJSONObject(result.getKey()));
					if(result.resultCode == 0)
					{
						AppInfo detail = new AppInfo();
						detail.parse(jsonObj.getJSONObject(detail.getKey()));
						appInfo = detail;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return appInfo;
	}

	/**
	 * Uploads the bitmap as raw PNG bytes rather than as a JSON body, so no session or device data
	 * is sent. The user is named only by account.userName in the query string, as it stands when
	 * called. It returns null for a null bitmap, a failed request or an unparseable reply, and
	 * otherwise returns the parsed result whatever its code.
	 */
	public OperationResult uploadIcon(Bitmap bitmap)
	{
		OperationResult result = null;
		if(bitmap != null)
		{
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(21).toString());
			m.put("userName", account.userName);
			String url = buildUrl(m);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
			// PNG is lossless, so the quality value of 100 is ignored by Bitmap.compress.
			bitmap.compress(compressFormat, 100, bao);
			InputStream in = postRequest(url, bao.toByteArray(), false);
			// readString accepts a null stream and returns null, so a failed upload falls through
			// to the null result.
			String json = readString(in);
			Logger.log((new StringBuilder()).append("uploadIcon json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult parsed = new OperationResult();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					if(parsed.resultCode == 0)
					{
						// On success the server's description field carries the new image URL,
						// which is stored on the logged-in user and saved with syncUser. If
						// loginUser is null, the NullPointerException is caught and the method
						// returns null even though the upload succeeded.
						NinetwoApplication.loginUser.imageUrl = parsed.description;
						NinetwoApplication.getInstance();
						NinetwoApplication.syncUser();
					}
					result = parsed;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Reports a failed download. The body holds the common params plus the info's JSON under
	 * DownloadFailedInfo.getStaticTag(). It returns the parsed result whatever its code, null for
	 * null info, and null for any failure in between.
	 */
	public OperationResult sendFeedback(DownloadFailedInfo info)
	{
		if(info != null)
		{
			OperationResult result = null;
			Logger.log((new StringBuilder()).append("feedback download failed cause : ").append(info).toString());
			InputStream in = null;
			try
			{
				// Refreshes the session from the logged-in user before the body is built, so the
				// report carries the current account.
				fillUserCredentials();
				HashMap m = new HashMap();
				m.put("requestId", (new StringBuilder()).append("").append(43).toString());
				String url = buildUrl(m);
				JSONObject post = buildCommonParams();
				JSONObject jsonObj = info.toJson();
				post.put(DownloadFailedInfo.getStaticTag(), jsonObj);
				in = post(url, post.toString().getBytes());
				String json = readString(in);
				Logger.log((new StringBuilder()).append("feedback download failed : ").append(json).toString());
				// A failed request leaves json null, and the JSONObject constructor then throws;
				// the exception is caught and the result stays null.
				jsonObj = new JSONObject(json);
				OperationResult parsed = new OperationResult();
				parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
				result = parsed;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// readString has already closed the stream on the normal path; this covers exits
				// that skip it.
				if(in != null)
					try
					{
						in.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
			}
			return result;
		} else
		{
			return null;
		}
	}

	/**
	 * Returns null without a dialog when offline. Both passwords are sent as MD5 hashes in the
	 * session object. On resultCode 0 the logged-in user's stored password becomes the new plain
	 * password and is synced, so later fillUserCredentials calls pick it up.
	 */
	public OperationResult changePassword(String oldPassword, String newPassword)
	{
		OperationResult result = null;
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			return result;
		} else
		{
			// Must come before the two lines below, because fillUserCredentials overwrites
			// account.password.
			fillUserCredentials();
			account.password = AppUtils.md5(oldPassword);
			account.newPassword = AppUtils.md5(newPassword);
			JSONObject post = buildCommonParams();
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(13).toString());
			String url = buildUrl(m);
			InputStream in = post(url, post.toString().getBytes());
			String json = readString(in);
			if(json != null)
			{
				Logger.log((new StringBuilder()).append("selfSpaceNewPassword json -> ").append(json).toString());
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult parsed = new OperationResult();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					if(parsed.resultCode == 0)
					{
						NinetwoApplication.loginUser.password = newPassword;
						NinetwoApplication.getInstance();
						NinetwoApplication.syncUser();
					}
					result = parsed;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	/**
	 * Authenticates with no connectivity check. A fresh UserSession makes sure fields left by
	 * earlier calls are not sent. On resultCode 0 the logged-in user is rebuilt from the reply and
	 * given the plain password and autoLogin flag, then synced, and the session is refilled from
	 * it. It returns the parsed result whatever its code, or null when the request or parsing
	 * fails.
	 */
	public OperationResult login(String userName, String password, int autoLogin)
	{
		Logger.log((new StringBuilder()).append(userName).append(" , ").append(autoLogin).toString());
		OperationResult result = null;
		account = new UserSession();
		account.userName = userName;
		account.password = AppUtils.md5(password);
		JSONObject post = buildCommonParams();
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(1).toString());
		String url = buildUrl(m);
		InputStream in = post(url, post.toString().getBytes());
		String json = readString(in);
		if(json != null)
		{
			Logger.log((new StringBuilder()).append("login json -> ").append(json).toString());
			try
			{
				OperationResult parsed = new OperationResult();
				JSONObject jsonObj = new JSONObject(json);
				parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
				if(parsed.resultCode == 0)
				{
					NinetwoApplication.loginUser = new UserInfo();
					// Expects the reply to hold the user object under UserInfo's key next to the
					// result; if it is missing, the exception leaves result null even though login
					// succeeded.
					NinetwoApplication.loginUser.parse(jsonObj.getJSONObject(NinetwoApplication.loginUser.getKey()));
					NinetwoApplication.loginUser.password = password;
					NinetwoApplication.loginUser.autoLogin = autoLogin;
					NinetwoApplication.syncUser();
					// Runs after loginUser is set, so the session now mirrors the new user's name
					// and stored password, with sessionId 0.
					fillUserCredentials();
				}
				result = parsed;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Like login, but it returns null when offline and sends email and gender as well. A
	 * successful registration logs the user in at once with autoLogin set to 1.
	 */
	public OperationResult register(String userName, String email, String password, int gender)
	{
		OperationResult result = null;
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			return result;
		} else
		{
			account = new UserSession();
			account.userName = userName;
			account.email = email;
			account.gender = gender;
			account.password = AppUtils.md5(password);
			JSONObject post = buildCommonParams();
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(0).toString());
			String url = buildUrl(m);
			InputStream in = post(url, post.toString().getBytes());
			String json = readString(in);
			if(json != null)
			{
				Logger.log((new StringBuilder()).append("register json -> ").append(json).toString());
				try
				{
					JSONObject jobj = new JSONObject(json);
					OperationResult parsed = new OperationResult();
					parsed.parse(jobj.getJSONObject(parsed.getKey()));
					if(parsed.resultCode == 0)
					{
						NinetwoApplication.loginUser = new UserInfo();
						NinetwoApplication.loginUser.parse(jobj.getJSONObject(NinetwoApplication.loginUser.getKey()));
						NinetwoApplication.loginUser.password = password;
						NinetwoApplication.loginUser.autoLogin = 1;
						// Refills the session from the new user before it is saved, so requests
						// that follow act as this account.
						fillUserCredentials();
						NinetwoApplication.syncUser();
					}
					result = parsed;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	/**
	 * Sends a batch of recorded actions as a JSON array under UserAction.getTypeKey(). A null
	 * array gives null. It returns the server's parsed result without checking resultCode, and
	 * null when the request or reply parsing fails.
	 */
	public OperationResult uploadActions(UserAction actions[])
	{
		Logger.log(actions);
		if(actions != null)
		{
			fillUserCredentials();
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(17).toString());
			String url = buildUrl(m);
			InputStream in = null;
			JSONObject post = buildCommonParams();
			JSONArray jsonArry = null;
			try
			{
				jsonArry = new JSONArray();
				int i = 0;

				// Serializes each action at its own index; a null element throws and is handled by
				// the catch below.
				for(int length = actions.length; i < length; i++)
					jsonArry.put(i, actions[i].toJson());

				Logger.log((new StringBuilder()).append("actions -> ").append(jsonArry).toString());
				post.put(UserAction.getTypeKey(), jsonArry);
			}
			catch(Exception e)
			{
				Logger.log(e.getClass().getName());
				// A failed serialization is reported as a successful result
				OperationResult successResult = new OperationResult();
				successResult.resultCode = 0;
				return successResult;
			}
			in = post(url, post.toString().getBytes());
			if(in != null)
			{
				String json = readString(in);
				Logger.log((new StringBuilder()).append("feedback actions data -> ").append(json).toString());
				if(json != null)
					try
					{
						JSONObject jsonObj = new JSONObject(json);
						OperationResult operationResult = new OperationResult();
						operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
						return operationResult;
					}
					catch(Exception e)
					{
						Logger.log(e.getClass().getName());
					}
			}
		}
		return null;
	}

	/**
	 * Fetches one SimpleInfo with no connectivity check and no fillUserCredentials call, so the
	 * session sent is whatever earlier calls left in account. It returns null unless resultCode is
	 * 0.
	 */
	public SimpleInfo getDailyRecommend()
	{
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(6).toString());
		String url = buildUrl(m);
		Logger.log((new StringBuilder()).append("url -> ").append(url).toString());
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		SimpleInfo simpleInfo = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get daily recommand json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult operationResult = new OperationResult();
					operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
					if(operationResult.resultCode == 0)
					{
						SimpleInfo parsed = new SimpleInfo();
						parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
						simpleInfo = parsed;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return simpleInfo;
	}

	/**
	 * Appends each map entry as key=value after the base URL, using ? before the first and &
	 * before the rest. HashMap iteration order is unspecified, so parameter order can vary:
	 * {requestId=29, id=5} yields either ?requestId=29&id=5 or ?id=5&requestId=29. Values are
	 * appended verbatim. Every caller in this class passes at least requestId, so builder is set
	 * before it is read.
	 */
	public String buildUrl(HashMap keys)
	{
		String url = AppConstants.interfaceUrl;
		if(keys != null)
		{
			StringBuffer builder = null;
			// The map is raw, so the key set is cast to Set<String>; a non-String value would fail
			// at the cast on the next line.
			for(String key : (Set<String>)keys.keySet())
			{
				String value = (String)keys.get(key);
				if(builder == null)
				{
					builder = new StringBuffer();
					builder.append("?");
				} else
				{
					builder.append("&");
				}
				builder.append(key);
				builder.append("=");
				builder.append(value);
			}

			url = (new StringBuilder()).append(url).append(builder.toString()).toString();
		}
		return url;
	}

	/**
	 * Ignores null and a listener that is already registered, so each listener appears at most
	 * once.
	 */
	public void addListener(ResultListener l)
	{
		if(l != null && !ApiClient.listeners.contains(l))
			ApiClient.listeners.add(l);
	}

	/**
	 * The caller chooses requestId, and pkg travels in the body under "s". There is no
	 * connectivity check. The result is null on failure, on a nonzero resultCode and also when the
	 * server returns an empty list, so null does not mean only an error.
	 */
	public AppInfo[] getInstalledApps(int requestId, String pkg)
	{
		AppInfo appInfos[];
		Logger.log((new StringBuilder()).append("pkg -> ").append(pkg).toString());
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(requestId).toString());
		String url = buildUrl(m);
		InputStream in = null;
		JSONObject post = buildCommonParams();
		appInfos = null;
		try
		{
			post.put("s", pkg);
			in = post(url, post.toString().getBytes());
			if(in != null)
			{
				String json = readString(in);
				Logger.log((new StringBuilder()).append("get installed app json -> ").append(json).toString());
				if(json != null)
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					if(result.resultCode == 0)
					{
						// The array key comes from a throwaway AppInfo instance. A missing array
						// throws and is caught, which leaves the result null.
						JSONArray jsonArry = jsonObj.getJSONArray((new AppInfo()).getKey());
						if(jsonArry != null && jsonArry.length() != 0)
						{
							AppInfo parsed[] = new AppInfo[jsonArry.length()];
							int i = 0;

							for(int j = parsed.length; i < j; i++)
							{
								AppInfo appinfo = new AppInfo();
								appinfo.parse(jsonArry.getJSONObject(i));
								parsed[i] = appinfo;
							}

							appInfos = parsed;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return appInfos;
	}

	/**
	 * Searches apps by keyword sent under "s", with a fixed requestId in the query. Null means
	 * offline or a failed request or parse. A zero-length array means the server answered with a
	 * nonzero code or found no matches, so callers can tell "no results" from "no answer".
	 */
	public AppInfo[] searchApps(String keyword, int requestId)
	{
		AppInfo appInfos[];
		if(!NetworkUtils2.isNetworkAvailable(context))
			return null;
		appInfos = null;
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(10).toString());
		String url = buildUrl(m);
		try
		{
			JSONObject post = buildCommonParams();
			post.put("s", keyword);
			InputStream in = post(url, post.toString().getBytes());
			if(in != null)
			{
				String json = readString(in);
				Logger.log((new StringBuilder()).append("search json -> ").append(json).toString());
				if(json != null)
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					if(result.resultCode != 0)
					{
						appInfos = new AppInfo[0];
					} else
					{
						JSONArray jsonArry = jsonObj.getJSONArray(AppInfo.getStaticTag());
						if(jsonArry != null && jsonArry.length() != 0)
						{
							AppInfo parsed[] = new AppInfo[jsonArry.length()];
							int i = 0;

							for(int j = parsed.length; i < j; i++)
							{
								AppInfo appinfo = new AppInfo();
								appinfo.parse(jsonArry.getJSONObject(i));
								parsed[i] = appinfo;
							}

							appInfos = parsed;
						} else
						{
							appInfos = new AppInfo[0];
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return appInfos;
	}

	/**
	 * Same request with no subId parameter.
	 */
	public SimpleInfo[] getSimpleInfo(int requestId, int appNumber)
	{
		return getSimpleInfo(requestId, appNumber, null);
	}

	/**
	 * Like getAppInfo but parsed into SimpleInfo items. It shows the no-network dialog when
	 * offline. subId is added to the query only when non-null. An empty list or a nonzero code
	 * gives null rather than an empty array.
	 */
	public SimpleInfo[] getSimpleInfo(int requestId, int appNumber, String subId)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			DialogHelper.showNoNetworkDialog(context);
			return null;
		}
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(requestId).toString());
		m.put("appNumber", (new StringBuilder()).append("").append(appNumber).toString());
		if(subId != null)
			m.put("subId", subId);
		String url = buildUrl(m);
		Logger.log((new StringBuilder()).append("url -> ").append(url).toString());
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		SimpleInfo simpleInfos[] = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("getSimpleInfo json ->").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult operationResult = new OperationResult();
					operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
					if(operationResult.resultCode == 0)
					{
						JSONArray jsonArry = jsonObj.getJSONArray((new SimpleInfo()).getKey());
						if(jsonArry != null && jsonArry.length() != 0)
						{
							SimpleInfo parsed[] = new SimpleInfo[jsonArry.length()];
							int i = 0;

							for(int j = parsed.length; i < j; i++)
							{
								SimpleInfo simpleInfo = new SimpleInfo();
								simpleInfo.parse(jsonArry.getJSONObject(i));
								parsed[i] = simpleInfo;
							}

							simpleInfos = parsed;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return simpleInfos;
	}

	/**
	 * Sends the same search request as searchApps but parses the list under
	 * SimpleInfo.getStaticTag(). It follows the same rule: null for no answer and a zero-length
	 * array for no matches.
	 */
	public SimpleInfo[] searchSimpleInfo(String keyword)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
			return null;
		SimpleInfo simpleInfos[] = null;
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(10).toString());
		String url = buildUrl(m);
		try
		{
			JSONObject post = buildCommonParams();
			post.put("s", keyword);
			InputStream in = post(url, post.toString().getBytes());
			if(in != null)
			{
				String json = readString(in);
				Logger.log((new StringBuilder()).append("search json -> ").append(json).toString());
				if(json != null)
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult operationResult = new OperationResult();
					operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
					if(operationResult.resultCode != 0)
					{
						simpleInfos = new SimpleInfo[0];
					} else
					{
						JSONArray jsonArry = jsonObj.getJSONArray(SimpleInfo.getStaticTag());
						if(jsonArry != null && jsonArry.length() != 0)
						{
							SimpleInfo parsed[] = new SimpleInfo[jsonArry.length()];
							int i = 0;

							for(int j = parsed.length; i < j; i++)
							{
								SimpleInfo simpleInfo = new SimpleInfo();
								simpleInfo.parse(jsonArry.getJSONObject(i));
								parsed[i] = simpleInfo;
							}

							simpleInfos = parsed;
						} else
						{
							simpleInfos = new SimpleInfo[0];
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return simpleInfos;
	}

	/**
	 * Returns null when offline. The given email is set after fillUserCredentials so it is not
	 * lost. It returns the parsed result whatever its code, and null if the request or parse
	 * fails.
	 */
	public OperationResult requestSecurityInfo(String email)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			return null;
		} else
		{
			OperationResult operationResult = null;
			fillUserCredentials();
			account.email = email;
			JSONObject post = buildCommonParams();
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(12).toString());
			String url = buildUrl(m);
			InputStream in = post(url, post.toString().getBytes());
			String json = readString(in);
			Logger.log((new StringBuilder()).append("selfSpaceSecurity json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					operationResult = result;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			return operationResult;
		}
	}

	/**
	 * Starts from the logged-in credentials, then replaces userName and email with the given ones;
	 * the password that fillUserCredentials copied is sent unchanged. It returns the parsed result
	 * whatever its code, or null on failure.
	 */
	public OperationResult getBackPassword(String userName, String email)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			return null;
		} else
		{
			OperationResult operationResult = null;
			fillUserCredentials();
			account.userName = userName;
			account.email = email;
			JSONObject post = buildCommonParams();
			HashMap m = new HashMap();
			m.put("requestId", (new StringBuilder()).append("").append(18).toString());
			String url = buildUrl(m);
			InputStream in = post(url, post.toString().getBytes());
			String json = readString(in);
			Logger.log((new StringBuilder()).append("getBackPassword json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					operationResult = result;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			return operationResult;
		}
	}

	/**
	 * Does nothing for null or an unregistered listener.
	 */
	public void removeListener(ResultListener l)
	{
		if(l != null && ApiClient.listeners.contains(l))
			ApiClient.listeners.remove(l);
	}

	/**
	 * Posts a comment for item id, with the text under "s". It returns true only when the server
	 * replies with resultCode 0. If the text cannot be put into the body, the error is printed and
	 * the request is still sent without it. A null reply string throws inside the try and gives
	 * false.
	 */
	public boolean sendComment(int id, String comment)
	{
		boolean sent = false;
		fillUserCredentials();
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(30).toString());
		m.put("id", (new StringBuilder()).append("").append(id).toString());
		String url = buildUrl(m);
		Logger.log((new StringBuilder()).append("url -> ").append(url).toString());
		JSONObject post = buildCommonParams();
		try
		{
			post.put("s", comment);
		}
		catch(JSONException e1)
		{
			e1.printStackTrace();
		}
		InputStream in = post(url, post.toString().getBytes());
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("send comment json -> ").append(json).toString());
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult operationResult = new OperationResult();
				operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
				if(operationResult.resultCode == 0)
					sent = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return sent;
	}

	/**
	 * Same request with no subId parameter.
	 */
	public AppInfo[] getAppInfo(int requestId, int appNumber)
	{
		return getAppInfo(requestId, appNumber, null);
	}

	/**
	 * Fetches a list of apps for a caller-chosen requestId and page size (appNumber), optionally
	 * narrowed by subId. It shows the no-network dialog when offline. An empty list or a nonzero
	 * code gives null rather than an empty array.
	 */
	public AppInfo[] getAppInfo(int requestId, int appNumber, String subId)
	{
		if(!NetworkUtils2.isNetworkAvailable(context))
		{
			DialogHelper.showNoNetworkDialog(context);
			return null;
		}
		Logger.log((new StringBuilder()).append("get appinfo subId -> ").append(subId).toString());
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(requestId).toString());
		m.put("appNumber", (new StringBuilder()).append("").append(appNumber).toString());
		if(subId != null)
			m.put("subId", (new StringBuilder()).append("").append(subId).toString());
		String url = buildUrl(m);
		Logger.log((new StringBuilder()).append("getAppInfo --- url -- > ").append(url).toString());
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		AppInfo appInfoArry[] = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("getAppInfo json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					if(result.resultCode == 0)
					{
						JSONArray jsonArry = jsonObj.getJSONArray((new AppInfo()).getKey());
						if(jsonArry != null && jsonArry.length() != 0)
						{
							AppInfo parsed[] = new AppInfo[jsonArry.length()];

							int i = 0;

							for(int j = parsed.length; i < j; i++)
							{
								AppInfo appInfo = new AppInfo();
								appInfo.parse(jsonArry.getJSONObject(i));
								parsed[i] = appInfo;
							}

							appInfoArry = parsed;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return appInfoArry;
	}

	/**
	 * Fetches suggested search words from a plain string array under "s". There is no connectivity
	 * check. Unlike the app lists, an empty array here gives a zero-length result, and only a
	 * failure or a nonzero code gives null.
	 */
	public String[] getSearchKeywords()
	{
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(23).toString());
		String url = buildUrl(m);
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		String keywords[] = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get search keyword json -> ").append(json).toString());
			if(json != null)
				try
				{
					JSONObject jsonObj = new JSONObject(json);
					OperationResult result = new OperationResult();
					result.parse(jsonObj.getJSONObject(result.getKey()));
					if(result.resultCode == 0)
					{
						JSONArray jsonArry = jsonObj.getJSONArray("s");
						String parsed[] = new String[jsonArry.length()];
						int i = 0;

						for(int j = parsed.length; i < j; i++)
							parsed[i] = jsonArry.getString(i);

						keywords = parsed;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		return keywords;
	}

	/**
	 * Sends the current login with fillUserCredentials and returns the parsed SystemMessage only
	 * when resultCode is 0, otherwise null.
	 */
	public SystemMessage getSystemMessage()
	{
		fillUserCredentials();
		JSONObject post = buildCommonParams();
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(19).toString());
		String url = buildUrl(m);
		InputStream in = post(url, post.toString().getBytes());
		String json = readString(in);
		Logger.log((new StringBuilder()).append("getSystemMessage json -> ").append(json).toString());
		SystemMessage sysMessage = null;
		if(json != null)
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult result = new OperationResult();
				result.parse(jsonObj.getJSONObject(result.getKey()));
				if(result.resultCode == 0)
				{
					SystemMessage parsed = new SystemMessage();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					sysMessage = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		return sysMessage;
	}

	/**
	 * Fetches items for id under a caller-chosen requestId. A nonzero code and an empty list both
	 * give a zero-length array, while a failed request or a parse error gives null.
	 */
	public GameWebInfo[] getGameWebInfo(int requestId, int id)
	{
		HashMap map = new HashMap();
		map.put("requestId", (new StringBuilder()).append("").append(requestId).toString());
		map.put("id", (new StringBuilder()).append("").append(id).toString());
		String url = buildUrl(map);
		Logger.log((new StringBuilder()).append("url -> ").append(url).toString());
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		GameWebInfo[] gameWebInfos = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get game web info json -> ").append(json).toString());
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult result = new OperationResult();
				result.parse(jsonObj.getJSONObject(result.getKey()));
				if(result.resultCode != 0)
				{
					gameWebInfos = new GameWebInfo[0];
				} else
				{
					JSONArray jsonArry = jsonObj.getJSONArray(GameWebInfo.getStaticTag());
					GameWebInfo[] parsed = new GameWebInfo[jsonArry.length()];
					int i = 0;

					for(int j = parsed.length; i < j; i++)
					{
						GameWebInfo gameWebInfo = new GameWebInfo();
						gameWebInfo.parse(jsonArry.getJSONObject(i));
						parsed[i] = gameWebInfo;
					}

					gameWebInfos = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return gameWebInfos;
	}

	/**
	 * Asks for update information with the current login. It returns the parsed VersionUpdate on
	 * resultCode 0 and null otherwise.
	 */
	public VersionUpdate getVersionUpdate()
	{
		fillUserCredentials();
		JSONObject post = buildCommonParams();
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(20).toString());
		String url = buildUrl(m);
		InputStream in = post(url, post.toString().getBytes());
		String versionJson = readString(in);
		Logger.log((new StringBuilder()).append("get versionupdate json -> ").append(versionJson).toString());
		VersionUpdate versionInfo = null;
		if(versionJson != null)
			try
			{
				JSONObject jsonObj = new JSONObject(versionJson);
				OperationResult result = new OperationResult();
				result.parse(jsonObj.getJSONObject(result.getKey()));
				if(result.resultCode == 0)
				{
					VersionUpdate parsed = new VersionUpdate();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					versionInfo = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		return versionInfo;
	}

	/**
	 * Fetches the comments for item id, with appNumber as a query parameter. A nonzero code gives
	 * a zero-length array, and a failed request or parse gives null. The array is published only
	 * after every element has parsed, so a bad element discards the whole list.
	 */
	public CommentInfo[] getComments(int id, int appNumber)
	{
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(29).toString());
		m.put("id", (new StringBuilder()).append("").append(id).toString());
		m.put("appNumber", (new StringBuilder()).append("").append(appNumber).toString());
		String url = buildUrl(m);
		Logger.log((new StringBuilder()).append("url -> ").append(url).toString());
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		CommentInfo commentInfos[] = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get comment json -> ").append(json).toString());
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult result = new OperationResult();
				result.parse(jsonObj.getJSONObject(result.getKey()));
				if(result.resultCode != 0)
				{
					commentInfos = new CommentInfo[0];
				} else
				{
					JSONArray jsonArry = jsonObj.getJSONArray(CommentInfo.getStaticTag());
					CommentInfo parsed[] = new CommentInfo[jsonArry.length()];
					int i = 0;

					for(int j = parsed.length; i < j; i++)
					{
						CommentInfo commentInfo = new CommentInfo();
						parsed[i] = commentInfo;
						commentInfo.parse(jsonArry.getJSONObject(i));
					}

					commentInfos = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return commentInfos;
	}

	/**
	 * Sends the current login and returns a PushMessage only when resultCode is 0; any failure
	 * gives null.
	 */
	public PushMessage getPushMessage()
	{
		fillUserCredentials();
		JSONObject post = buildCommonParams();
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(24).toString());
		String url = buildUrl(m);
		InputStream in = post(url, post.toString().getBytes());
		String json = readString(in);
		Logger.log((new StringBuilder()).append("get push message json -> ").append(json).toString());
		PushMessage pushMessage = null;
		if(json != null)
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult operationResult = new OperationResult();
				operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
				if(operationResult.resultCode == 0)
				{
					PushMessage parsed = new PushMessage();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					Logger.log((new StringBuilder()).append("push message:").append(parsed).toString());
					pushMessage = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		return pushMessage;
	}

	/**
	 * Fetches splash-screen background data with no connectivity check and no fillUserCredentials
	 * call. It returns the parsed UrlValidity on resultCode 0 and null otherwise.
	 */
	public UrlValidity getSplashBackground()
	{
		HashMap m = new HashMap();
		m.put("requestId", (new StringBuilder()).append("").append(40).toString());
		String url = buildUrl(m);
		JSONObject post = buildCommonParams();
		InputStream in = post(url, post.toString().getBytes());
		UrlValidity urlValidity = null;
		if(in != null)
		{
			String json = readString(in);
			Logger.log((new StringBuilder()).append("get splash background info json --> ").append(json).toString());
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				OperationResult operationResult = new OperationResult();
				operationResult.parse(jsonObj.getJSONObject(operationResult.getKey()));
				if(operationResult.resultCode == 0)
				{
					UrlValidity parsed = new UrlValidity();
					parsed.parse(jsonObj.getJSONObject(parsed.getKey()));
					urlValidity = parsed;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return urlValidity;
	}

	/**
	 * The map is static, so clearing it affects every holder of this client.
	 */
	public void clearCache()
	{
		ApiClient.cache.clear();
	}

	/**
	 * Runs when the class loads, before any instance exists, so listeners and cache are never null
	 * inside instance methods.
	 */
	static
	{
		listeners = new ArrayList();
		cache = new HashMap();
	}
}
