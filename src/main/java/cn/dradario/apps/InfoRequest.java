/*
 * Fetches a ReminderConfig. send queries with requestId 107. parseResponse keeps the raw text in
 * responseText and fills detail when the result code is 0; a parse error yields null and so a
 * failure callback.
 */
package cn.dradario.apps;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class InfoRequest extends ApiRequest {
	public ReminderConfig detail;
	public String responseText;

	public InfoRequest(Context context) {
		super(context);
	}

	@Override
	protected OperationResult parseResponse(String text) {
		try {
			// Stored before parsing, so the raw text is kept even when it fails to parse.
			responseText = text;
			JSONObject json = new JSONObject(text);
			OperationResult response = new OperationResult();
			response.parse(json.getJSONObject(response.getKey()));
			if (response.resultCode == 0) {
				detail = new ReminderConfig();
				detail.parse(json.getJSONObject(detail.getKey()));
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void send() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("requestId", "107");
		execute(buildUrl(params));
	}

}
