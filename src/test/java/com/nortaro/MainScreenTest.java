/*
 * Exercises start-up and the news list against the local server. LoadingActivity saves the ver.php
 * settings and hands over to MainActivity, and the tests then cover paging, sections, refresh,
 * sharing and banner ads. The other test classes reuse the openMain, paging and news shortcuts.
 * openMain goes through load, so every test that uses it sees the first page already in the list.
 */
package com.nortaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nortaro.adapter.AdapterNews;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	static MainActivity openMain() throws Exception {
		return load(() -> start(new Intent(app(), MainActivity.class)));
	}

	static String paging(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tvPaging)).getText().toString();
	}

	static ListView news(MainActivity main) {
		return (ListView) main.findViewById(R.id.lvNews);
	}

	@Test
	public void startUpSavesTheSettingsAndOpensTheNewsList() throws Exception {
		// launch starts the launcher activity, which is LoadingActivity.
		LoadingActivity loading = (LoadingActivity) launch();
		// follow waits for LoadingActivity to start the next screen, and load then waits until
		// that screen's first page is in.
		MainActivity main = load(() -> follow(loading));
		assertTrue(loading.isFinishing());
		assertEquals("Nortaro News", BaseActivity.sp.getString(BaseActivity.shareTitle, ""));
		assertTrue(BaseActivity.sp.getBoolean(BaseActivity.showAds_l, false));
		// the stand-in's version 2 is above the app's versionCode 1
		assertEquals(main.getString(R.string.new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startUpGoesOnWhenTheVersionCanNotBeHad() throws Exception {
		// Pointing Api's static api_link at /none/ gives request paths that the server answers
		// with 404, so ver.php yields no settings. The finally block restores the link, because
		// statics outlive a test.
		Field link = Api.class.getDeclaredField("api_link");
		link.setAccessible(true);
		Object apiLink = link.get(null);
		link.set(null, "http://newsapp.example/none/");
		try {
			LoadingActivity loading = (LoadingActivity) launch();
			load(() -> follow(loading));
			assertTrue(loading.isFinishing());
			// No settings were saved, yet loading still finished and handed over to the next
			// screen.
			assertFalse(BaseActivity.sp.contains(BaseActivity.shareTitle));
		} finally {
			link.set(null, apiLink);
		}
	}

	@Test
	public void newsListShowsTheFirstPage() throws Exception {
		MainActivity main = openMain();
		assertEquals("All", main.getActionBar().getTitle());
		assertEquals("Page: 1", paging(main));
		ListView lvNews = news(main);
		// Ten rows on page one and two on page two, with no third page, means the all-news list
		// holds twelve entries.
		assertEquals(10, lvNews.getCount());
		// rows 0 to 3 of the stand-in: hotel and ticket, hotel, ticket, neither
		int[] colors = { 0xFF8600FF, 0xFF66B3FF, 0xFFFF0000, 0 };
		for (int i = 0; i < 4; i++) {
			View row = lvNews.getAdapter().getView(i, null, lvNews);
			// A row with neither flag still has a ColorDrawable background, with color 0, which is
			// fully transparent.
			assertEquals(colors[i], ((ColorDrawable) row.findViewById(R.id.colorBar).getBackground()).getColor());
			assertEquals(i < 2, row.findViewById(R.id.tvIsHotel).getVisibility() == View.VISIBLE);
			assertEquals(i == 0 || i == 2, row.findViewById(R.id.tvIsTicket).getVisibility() == View.VISIBLE);
		}
		View first = lvNews.getAdapter().getView(0, null, lvNews);
		assertEquals("Hotel and ticket deal in Tokyo", ((TextView) first.findViewById(R.id.tvTitle)).getText());
		assertEquals("Tokyo", ((TextView) first.findViewById(R.id.tvName)).getText());
		assertEquals("2026-12-12 09:00", ((TextView) first.findViewById(R.id.tvCreateTime)).getText());
		// The icon arrives in the background, so the test polls until a drawable is set rather
		// than reading it at once.
		waitFor(() -> ((ImageView) first.findViewById(R.id.ivIcon)).getDrawable() != null);
		// no banner unless the settings ask for one
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.mainLayout)).getChildCount());
	}

	@Test
	public void anEntryThatLacksFieldsIsSkipped() throws Exception {
		AdapterNews adapter = new AdapterNews(openMain());
		// The second entry has only an id; the expected count of 1 shows that the adapter drops it
		// and keeps the first.
		adapter.addAllItem(new JSONArray("[{\"id\":1,\"name\":\"n\",\"title\":\"t\",\"link\":\"l\",\"facebook_link\":\"f\","
				+ "\"is_hotel\":0,\"is_ticket\":1,\"create_time\":\"c\",\"icon\":\"i\"},{\"id\":2}]"));
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void pagingMovesBetweenPages() throws Exception {
		MainActivity main = openMain();
		View previous = main.findViewById(R.id.tvPrevious);
		View next = main.findViewById(R.id.tvNext);
		assertFalse(previous.isEnabled());
		assertTrue(next.isEnabled());
		next.performClick();
		Thread.sleep(500); // the next page has come in, but only the main thread may put it in the list
		// Still 10, because the list keeps page one until the main thread runs the update, which
		// waitFor does next.
		assertEquals(10, news(main).getAdapter().getCount());
		waitFor(() -> !BaseActivity.dialog.isShowing());
		assertEquals("Page: 2", paging(main));
		// Page two holds the remaining 2 of the 12 entries, and on the last page next is disabled.
		assertEquals(2, news(main).getCount());
		assertTrue(previous.isEnabled());
		assertFalse(next.isEnabled());
		load(() -> previous.performClick());
		assertEquals("Page: 1", paging(main));
		assertEquals(10, news(main).getCount());
	}

	@Test
	public void sectionsListOnlyTheirNews() throws Exception {
		MainActivity main = openMain();
		ListView sections = (ListView) main.findViewById(R.id.lvSections);
		String[] flags = { "is_ticket", "is_hotel" };
		for (int section = 1; section <= 2; section++) {
			// Copied into an effectively final local so that the lambda can capture it.
			int position = section;
			load(() -> sections.performItemClick(null, position, position));
			assertEquals(sections.getItemAtPosition(section), main.getActionBar().getTitle());
			ListView lvNews = news(main);
			// Six entries carry each flag in the server's data, fewer than ten, so a single page
			// holds them all.
			assertEquals(6, lvNews.getCount());
			for (int i = 0; i < lvNews.getCount(); i++)
				assertEquals(1, ((AdapterNews) lvNews.getAdapter()).getItem(i).getJo().getInt(flags[section - 1]));
		}
	}

	@Test
	public void refreshReloadsTheShownPage() throws Exception {
		MainActivity main = openMain();
		// Moving to page 2 first shows that refresh reloads the current page instead of returning
		// to page 1.
		load(() -> main.findViewById(R.id.tvNext).performClick());
		load(() -> shadowOf(main).clickMenuItem(R.id.action_refresh));
		assertEquals("Page: 2", paging(main));
		assertEquals(2, news(main).getCount());
	}

	@Test
	public void shareTheAppWithTheSavedSettings() throws Exception {
		// Going through LoadingActivity first stores the server's share settings, which the share
		// subject and text below come from.
		MainActivity main = load(() -> follow(launch()));
		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Nortaro News", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Get the app: http://newsapp.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bannerAdsShowWhenTheSettingsAskForThem() throws Exception {
		prefs().edit()
				.putBoolean(BaseActivity.showAds_s, true).putString(BaseActivity.adId_s, "banner-9").commit();
		LinearLayout list = (LinearLayout) openMain().findViewById(R.id.mainLayout);
		// The banner is the third child of mainLayout, after the two children that
		// newsListShowsTheFirstPage counts; on the details screen it is the second child.
		assertEquals("banner-9", ((AdView) list.getChildAt(2)).getAdUnitId());
		LinearLayout details = (LinearLayout) DetailsTest.details("2").findViewById(R.id.mainLayout);
		assertEquals("banner-9", ((AdView) details.getChildAt(1)).getAdUnitId());
	}
}
