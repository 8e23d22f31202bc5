/*
 * Base class for JSON API calls. A subclass's send() builds a query URL with buildUrl and passes
 * it to execute. On a pool thread, execute posts the shared device description as a JSON body,
 * reads the reply into one string and asks the subclass's parseResponse to turn it into an
 * OperationResult. A non-null result with resultCode 0 fires the listener with SUCCESS; anything
 * else, including a missing network, fires FAILURE. The listener runs on the worker thread, except
 * in the no-network case.
 */
package cn.dradario.apps;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public abstract class ApiRequest {
	private static String serverUrl = AppConstants.interfaceUrl;
	protected Context context;
	protected String url;
	/**
	 * Starts as an empty result and is replaced by whatever parseResponse returns, which is null
	 * after a parse failure.
	 */
	protected OperationResult response = new OperationResult();
	/**
	 * Static, so it is created by the first constructor call with that first context and then
	 * reused by every later request of every subclass.
	 */
	protected static DeviceInfo storage;
	protected RequestListener listener;

	/**
	 * @param context
	 *            上下文
	 */
	public ApiRequest(Context context) {
		this.context = context;
		if (storage == null) {
			storage = new DeviceInfo(this.context);
		}
	}

	/**
	 * Returns the open response stream of the first HTTP 200 reply, or null when an argument is
	 * null, no client is available or both attempts fail; the caller owns the stream and must
	 * close it, as readResponse does.
	 */
	final InputStream post(String url, byte[] data) {
		InputStream input = null;
		Logger.log("url:" + url);
		// 检查参数
		if (data == null || url == null) {
			return input;
		}

		HttpClient client = NetworkUtils2.getHttpClient(context);
		if (client == null) {
			return input;
		}

		HttpPost post = new HttpPost(url);
		// 设置消息体数据
		if (data != null) {
			post.setEntity(new ByteArrayEntity(data));
		}

		// retry-- > 0 is tested at 2 and then at 1, so the request is sent at most twice; a
		// non-200 status and an I/O error both lead to the second try.
		int retry = 2;
		while (retry-- > 0) {
			try {

				HttpResponse resp = client.execute(post);

				int statusCode = resp.getStatusLine().getStatusCode();

				Logger.log("statue == " + statusCode);

				if (statusCode == HttpStatus.SC_OK) {
					input = resp.getEntity().getContent();
					break;
				}
			} catch (ClientProtocolException e) {
				Logger.log(e.getMessage());
			} catch (IOException e) {
				Logger.log(e.getMessage());
			}

		}

		return input;
	}

	/**
	 * Joins lines without their line breaks, so a reply split over several lines still forms one
	 * JSON text, and uses the platform default charset. Returns null for null input or when
	 * reading throws, and always closes both the reader and the stream.
	 */
	private String readResponse(InputStream input) {
		String response = null;
		if (input == null) {
			return response;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			response = sb.toString();
			Logger.log("返回：" + response);
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	/**
	 * 发送http请求
	 */
	public abstract void send();

	/**
	 * 添加请求监听接口
	 * 
	 * @param listener
	 * @return
	 */
	public ApiRequest setListener(RequestListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 提供外部获得请求监听接口
	 * 
	 * @return
	 */
	public RequestListener getListener() {
		return listener;
	}

	/**
	 * Adds a=1 to the caller's own map, then appends every entry in HashMap iteration order, so
	 * {requestId=105} may give serverUrl?a=1&requestId=105 or the reverse. Keys and values go in
	 * as given, so they must already be URL-safe; a null map returns the bare server URL.
	 */
	public String buildUrl(HashMap<String, String> params) {
		StringBuffer buffer = null;
		String url = serverUrl;
		if (params != null) {
			params.put("a", "1");
			for (String key : params.keySet()) {
				String value = params.get(key);
				if (buffer == null) {
					buffer = new StringBuffer();
					buffer.append("?");
				} else {
					buffer.append("&");
				}
				buffer.append(key).append("=").append(value);
			}
			url += buffer.toString();
		}
		return url;
	}

	/**
	 * 解析并初始化response中的属性
	 * 
	 * @param text
	 * @return
	 */
	protected abstract OperationResult parseResponse(String text);

	/**
	 * Without a network the failure callback runs at once on the calling thread, before the dialog
	 * is shown; otherwise the work runs on the TaskManager pool.
	 */
	protected void execute(final String url) {
		this.url = url;
		Logger.log("url:" + url);
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			onFailure();
			DialogHelper.showNoNetworkDialog(context);
			return;
		}
		TaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put(storage.getKey(), storage.toJson());

					String body = json.toString();
					Logger.log(body);
					// Reads the url field, which was set to the same value at the start of
					// execute.
					InputStream input = post(ApiRequest.this.url, body.getBytes());
					String text = readResponse(input);

					response = parseResponse(text);
					// Only a parsed result with resultCode 0 counts as success; a null result, any
					// other code or any exception falls through to onFailure.
					if (response != null && response.resultCode == 0) {
						onSuccess();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				onFailure();
			}
		});
	}

	/**
	 * 返回Response
	 * 
	 * @return
	 */
	public OperationResult getResponse() {
		return response;
	}

	protected void onSuccess() {
		if (listener != null) {
			listener.onResult(this, RequestListener.SUCCESS);
		}
	}

	protected void onFailure() {
		if (listener != null) {
			listener.onResult(this, RequestListener.FAILURE);
		}
	}

}
