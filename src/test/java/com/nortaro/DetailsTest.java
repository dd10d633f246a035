/*
 * Drives the news details screen under Robolectric against the local news server. The tests open
 * the screen from a list row or from a bare id, check the title and page it loads, and check what
 * each menu item starts. The details helper wraps the start in load, so a test reads the screen
 * only after the loading dialog has closed. The menu helper clicks an item and returns the next
 * started intent, or null when none was started.
 */
package com.nortaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class DetailsTest extends AppTest {

	/** Opens the details screen with only a news id, as a push notification does. */
	static ActivityNewsDetails details(String id) throws Exception {
		return load(() -> start(new Intent(app(), ActivityNewsDetails.class).putExtra("news", id)));
	}

	static String url(ActivityNewsDetails details) {
		return shadowOf((WebView) details.findViewById(R.id.wvContent)).getLastLoadedUrl();
	}

	static Intent menu(ActivityNewsDetails details, int id) {
		shadowOf(details).clickMenuItem(id);
		return shadowOf(details).getNextStartedActivity();
	}

	@Test
	public void aTappedRowOpensItsNews() throws Exception {
		MainActivity main = MainScreenTest.openMain();
		ListView lvNews = (ListView) main.findViewById(R.id.lvNews);
		// Position 1 is the second row of page one; the assertions expect it to be Osaka, with id
		// 2.
		lvNews.performItemClick(null, 1, 1);
		// Started without load, so the title and URL asserted next must already be set once setup
		// returns.
		ActivityNewsDetails details = start(shadowOf(main).getNextStartedActivity());
		assertEquals("Osaka", details.getTitle());
		assertEquals("http://newsapp.example/news/2", url(details));
		WebView wvContent = (WebView) details.findViewById(R.id.wvContent);
		// True means the screen takes over the link; the next asserts check that it started an
		// outside VIEW intent instead of loading the link in the WebView.
		assertTrue(shadowOf(wvContent).getWebViewClient().shouldOverrideUrlLoading(wvContent, "http://a.example/"));
		Intent view = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://a.example/", view.getDataString());
	}

	@Test
	public void aNewsIdIsLookedUpAndRefreshed() throws Exception {
		ActivityNewsDetails details = details("7");
		assertEquals("Kobe", details.getTitle());
		assertEquals("http://newsapp.example/news/7", url(details));
		// Clearing the title first means the next assert proves that refresh set it again.
		details.setTitle("");
		load(() -> shadowOf(details).clickMenuItem(R.id.action_refresh));
		assertEquals("Kobe", details.getTitle());
	}

	@Test
	public void anIdThatMatchesNoNewsLeavesTheScreenAsItWas() throws Exception {
		ActivityNewsDetails details = details("99");
		// The app name is the title the activity starts with, so an unmatched id changes neither
		// the title nor the page.
		assertEquals(details.getString(R.string.app_name), details.getTitle());
		assertNull(url(details));
		// with no news loaded, share, website and Facebook do nothing
		for (int id : new int[] { R.id.action_share, R.id.action_website, R.id.action_facebook })
			assertNull(menu(details, id));
	}

	@Test
	public void shareTheNewsWithTheSettingsText() throws Exception {
		// prefs() writes the same file that BaseActivity.sp opens, so values committed before the
		// screen starts are the ones it reads.
		prefs().edit()
				.putString(BaseActivity.shareContent, "Read Title at Link").putString(BaseActivity.shareText, "Get the app")
				.putString(BaseActivity.shareTitle, "Nortaro").commit();
		// The started intent is a chooser, and the share intent itself sits in its EXTRA_INTENT.
		Intent share = menu(details("5"), R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Nortaro", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Read Hotel deal in Nagoya at http://newsapp.example/news/5\nGet the app",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void websiteAndFacebookOpenOutsideWithOrWithoutTheInterstitial() throws Exception {
		ActivityNewsDetails details = details("3");
		Intent website = menu(details, R.id.action_website);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://newsapp.example/news/3", website.getDataString());
		// The interstitial stub reports the ad closed as soon as it is shown, so with showAds_l
		// set the Facebook link must still open.
		BaseActivity.sp.edit().putBoolean(BaseActivity.showAds_l, true).commit();
		assertEquals("http://facebook.example/news3", menu(details, R.id.action_facebook).getDataString());
	}

	@Test
	public void upGoesToTheStartWhenDetailsIsTheTaskRootElseBack() throws Exception {
		ActivityNewsDetails root = details("3");
		// As the task root, Up starts LoadingActivity and finishes the details screen.
		assertEquals(LoadingActivity.class.getName(), menu(root, android.R.id.home).getComponent().getClassName());
		assertTrue(root.isFinishing());
		ActivityNewsDetails opened = details("3");
		// Marking the screen as not the task root models a screen opened from the list; Up then
		// starts nothing and only finishes.
		shadowOf(opened).setIsTaskRoot(false);
		assertNull(menu(opened, android.R.id.home));
		assertTrue(opened.isFinishing());
	}
}
