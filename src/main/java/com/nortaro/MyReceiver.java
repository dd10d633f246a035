/*
 * Turns each push into a notification. It reads the JSON in the "com.parse.Data" extra and shows
 * its "alert" text. Tapping the notification opens ActivityNewsDetails in a fresh task, with only
 * the item's "id" as the "news" extra. That screen finds the extra is not JSON and fetches the
 * item by id.
 */
package com.nortaro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends ParsePushBroadcastReceiver {

	@Override
	protected void onPushReceive(Context mContext, Intent intent) {

		try {
			JSONObject jo = new JSONObject(intent.getExtras().getString(
					"com.parse.Data"));

			Notification.Builder nBuilder = new Notification.Builder(mContext);
			nBuilder.setSmallIcon(R.drawable.ic_launcher);
			nBuilder.setContentTitle(mContext.getString(R.string.app_name));
			nBuilder.setContentText(jo.optString("alert"));

			nBuilder.setDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE);
			nBuilder.setAutoCancel(true);

			Intent nIntent = new Intent(mContext, ActivityNewsDetails.class);
			nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// optString gives "" when the payload has no id.
			nIntent.putExtra("news", jo.optString("id"));

			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					0, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			nBuilder.setContentIntent(pendingIntent);

			NotificationManager nManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new push replace the previous notification.
			nManager.notify(0, nBuilder.build());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
