/*
 * Requests a list of apps. send puts requestId, appNum and, when set, subId into the query.
 * parseResponse fills items with AppInfo objects when the result code is 0. The setters return
 * this, so they can be chained before send.
 */
package cn.dradario.apps;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class AppListRequest extends ApiRequest {
	/**
	 * -1 means unset, and then no subId parameter is sent.
	 */
	private int subId = -1;
	private int appNum = 0;
	public AppInfo[] items;
	private int requestId;

	public AppListRequest setRequestId(int requestId) {
		this.requestId = requestId;
		return this;
	}

	@Override
	protected OperationResult parseResponse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			OperationResult response = new OperationResult();
			response.parse(json.getJSONObject(response.getKey()));
			if (response.resultCode == 0) {
				JsonListModel list = new JsonListModel(AppInfo.class);
				list.fromJsonArray(json.getJSONArray(list.getKey()));
				items = (AppInfo[]) list.toArray();
			}
			return response;
		} catch (Exception e) {
			// A JSON error or a failing array cast lands here and yields null, which execute
			// reports as failure; items keeps its previous value.
			e.printStackTrace();
			return null;
		}

	}

	public AppListRequest(Context context) {
		super(context);
	}

	public AppListRequest setAppNum(int appNum) {
		this.appNum = appNum;
		return this;
	}

	public AppListRequest setSubId(int subId) {
		this.subId = subId;
		return this;
	}

	@Override
	public void send() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("requestId", "" + requestId);
		params.put("appNum", "" + appNum);
		if (subId != -1) {
			params.put("subId", "" + subId);
		}
		String url = buildUrl(params);
		execute(url);
	}

}
