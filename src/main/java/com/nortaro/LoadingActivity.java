/*
 * Shows a splash screen, then after one second fetches the server settings on a worker thread and
 * copies the share texts and ad settings into the shared preferences. It then opens the main
 * screen. When the fetch returns null the stored values stay as they were, and the app still moves
 * on.
 */
package com.nortaro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

	final ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		exec.schedule(new Runnable() {
			@Override
			public void run() {
				CheckForUpdate();
			}
		}, 1, TimeUnit.SECONDS);
		// A delayed task already scheduled still runs once after shutdown by default; then the
		// executor's single thread ends.
		exec.shutdown();

	}

	private void CheckForUpdate() {
		final JSONObject jo = Api.getVersion();
		if (jo != null) {
			// JSON keys match preference keys. A missing key is stored as "" by optString or false
			// by optBoolean.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(shareText, jo.optString(shareText));
			editor.putString(shareTitle, jo.optString(shareTitle));
			editor.putString(shareContent, jo.optString(shareContent));
			editor.putString(adId_s, jo.optString(adId_s));
			editor.putString(adId_l, jo.optString(adId_l));
			editor.putBoolean(showAds_s, jo.optBoolean(showAds_s));
			editor.putBoolean(showAds_l, jo.optBoolean(showAds_l));
			editor.commit();
		}
		// updateIfNeeded and the switch to MainActivity run on the UI thread, since they touch the
		// UI.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (jo != null)
					updateIfNeeded(jo);
				Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
