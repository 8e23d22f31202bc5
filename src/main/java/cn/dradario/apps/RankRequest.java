/*
 * Fetches ranked search keywords. send queries with requestId 100, and on result code 0
 * parseResponse fills rankItems with SearchKeywordInfo objects; the raw text is always kept in
 * responseText. The setListener overload adapts a BackgroundDialog task listener to
 * RequestListener.
 */
package cn.dradario.apps;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class RankRequest extends ApiRequest {
	public RankRequest(Context context) {
		super(context);
	}

	public SearchKeywordInfo[] rankItems;
	public String responseText = null;

	@Override
	protected OperationResult parseResponse(String text) {
		try {
			responseText = text;
			JSONObject json = new JSONObject(text);
			OperationResult response = new OperationResult();
			response.parse(json.getJSONObject(response.getKey()));
			if (response.resultCode == 0) {
				JsonListModel list = new JsonListModel(SearchKeywordInfo.class);
				list.fromJsonArray(json.getJSONArray(list.getKey()));
				rankItems = (SearchKeywordInfo[]) list.toArray();
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Hands the raw answer to the task listener on the worker thread.
	 */
	public ApiRequest setListener(final BackgroundDialog.BackgroundTaskListener taskListener) {
		return setListener(new RequestListener() {
			public void onResult(ApiRequest request, int status) {
				// On success, onBackgroundAction receives code 0 and the raw text before
				// onFinished receives the parsed array; any failure calls onError with null.
				if (status == SUCCESS) {
					taskListener.onBackgroundAction(0, responseText);
					taskListener.onFinished(rankItems);
				} else {
					taskListener.onError(null);
				}
			}
		});
	}

	@Override
	public void send() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("requestId", "100");
		String url = buildUrl(params);
		execute(url);
	}

}
