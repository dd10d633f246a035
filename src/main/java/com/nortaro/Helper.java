/*
 * Static helpers shared by the app. They set up the Universal Image Loader singleton once, run a
 * blocking HTTP GET through one shared OkHttpClient and log only in debug builds.
 */
package com.nortaro;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class Helper {

	/**
	 * One client serves every call, so all calls share its connection pool and threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void setUpImageLoader(Context context) {
		// Checked first so that repeated calls from several screens keep the first configuration.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/**
	 * GETs url with the pairs as its query and returns the body, or an empty string when the
	 * request fails.
	 */
	public static String OKHttpGet(List<NameValuePair> nameValuePairs, String url) {
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		// addQueryParameter encodes each name and value, so callers pass them raw; for example,
		// the pairs (type, getNews) and (page, 2) give ?type=getNews&page=2.
		for (NameValuePair pair : nameValuePairs)
			builder.addQueryParameter(pair.getName(), pair.getValue());
		Request request = new Request.Builder().url(builder.build()).build();
		// execute blocks the calling thread, so this must run off Android's main thread;
		// try-with-resources closes the response on both paths.
		try (Response response = client.newCall(request).execute()) {
			// An HTTP error status is not an IOException, so the body of a 404 answer is returned
			// as if it were a success.
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void DebugMessage(String message) {
		if (BuildConfig.DEBUG)
			Log.d("Helper", message);
	}
}
