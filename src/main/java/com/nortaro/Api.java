/*
 * Fetches the server's app settings as JSON from a fixed base URL, sending platform=android.
 */
package com.nortaro;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

	private static String api_link = "http://newsapp.example/api/";

	/**
	 * Blocking, so call it off the UI thread. Returns null when the response is not a JSON object.
	 */
	public static JSONObject getVersion() {
		String url = api_link + "ver.php";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("platform", "android"));

		String string_result = Helper.OKHttpGet(nameValuePairs, url);

		JSONObject object = null;
		try {
			Helper.DebugMessage("api result = " + string_result);
			object = new JSONObject(string_result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
