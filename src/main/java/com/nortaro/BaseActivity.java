/*
 * Gives its subclasses one static SharedPreferences, a static progress dialog and a check of the
 * server's version number. This class sets sp only in onCreate, reopening it under the app's name
 * each time, so code reading it must run after some subclass has been created. Because both fields
 * are static, every screen sees the same preferences and the same dialog.
 */
package com.nortaro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

public class BaseActivity extends Activity {

	// Keys of the settings kept in sp, the same as those of the ver.php answer.
	public static final String shareText = "shareText";
	public static final String shareTitle = "shareTitle";
	public static final String shareContent = "shareContent";
	public static final String adId_s = "adId_s";
	public static final String adId_l = "adId_l";
	public static final String showAds_s = "showAds_s";
	public static final String showAds_l = "showAds_l";

	public static SharedPreferences sp;

	public static ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	public BaseActivity getActivity() {
		return this;
	}

	public void updateIfNeeded(JSONObject jo) {
		try {
			// optInt gives 0 when "version" is missing or not a number, so such an answer never
			// shows the toast; for example, version 2 against versionCode 1 shows it.
			if (jo.optInt("version") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
				Toast.makeText(this, R.string.new_version, Toast.LENGTH_LONG).show();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
