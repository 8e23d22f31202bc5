/*
 * Fetches a list of strings. send queries with requestId 105, and on result code 0 parseResponse
 * copies the JSON array under key "a" into names in the same order.
 */
package cn.dradario.apps;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NamesRequest extends ApiRequest {
	public String[] names;

	public NamesRequest(Context context) {
		super(context);
	}

	@Override
	protected OperationResult parseResponse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			OperationResult response = new OperationResult();
			response.parse(json.getJSONObject(response.getKey()));
			if (response.resultCode == 0) {
				JSONArray arr = json.getJSONArray("a");
				int size = arr.length();
				names = new String[size];
				// A missing "a" array throws before this loop, so the whole parse yields null and
				// names keeps its previous value.
				for (int i = 0; i < size; i++) {
					names[i] = arr.getString(i);
				}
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
		params.put("requestId", "105");
		String url = buildUrl(params);
		execute(url);
	}

}
