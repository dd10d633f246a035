/*
 * Checks push handling. A Parse push broadcast becomes a notification whose intent opens the news
 * by its id. Ticking a channel in the drawer subscribes the installation on the server, and the
 * choice is still shown by the next main screen that opens.
 */
package com.nortaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;

import standin.NewsServer;

public class PushTest extends AppTest {

	@Test
	public void aPushShowsANotificationThatOpensItsNews() throws Exception {
		// Sent as Parse's receive action with the payload in com.parse.Data; setPackage limits
		// delivery to this app's receivers.
		app().sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage("com.nortaro")
				.putExtra("com.parse.Data", "{\"alert\":\"Deals in Kobe\",\"id\":\"7\"}"));
		// The receiver runs on the main looper, so the looper is idled before the notification is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Deals in Kobe", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityNewsDetails details = load(() -> start(open));
		assertEquals("Kobe", details.getTitle());
	}

	static CheckBox channel(int position) throws Exception {
		ListView lvPush = (ListView) MainScreenTest.openMain().findViewById(R.id.lvPush);
		// Position 0 is ticket and 1 is hotel, in the order the drawer adds them.
		return (CheckBox) lvPush.getChildAt(position);
	}

	@Test
	public void pushChannelsAreSubscribedAndKept() throws Exception {
		channel(1).performClick();
		// The subscription reaches the server in the background, so the test polls the server's
		// set of channels.
		waitFor(() -> NewsServer.channels.contains("hotel"));
		// A new MainActivity shows the box checked, so the choice was stored and not only drawn.
		CheckBox hotel = channel(1);
		assertTrue(hotel.isChecked());
		assertFalse(channel(0).isChecked());
		hotel.performClick();
		waitFor(() -> !NewsServer.channels.contains("hotel"));
	}
}
