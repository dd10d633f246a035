/*
 * Shows one news item in a web view, built either from a full JSON object passed in the launching
 * intent or, when that extra holds only an id, fetched from the API on a background thread. Both
 * paths end in init(), which sets the title and loads the item's link. The menu offers refresh,
 * share and two external links. The chosen link is kept in linkType, so loadLink opens the right
 * URL whether an interstitial is shown first or skipped. Ads use the ad unit ids and flags saved
 * in the inherited preferences.
 */
package com.nortaro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nortaro.Utils.News;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsDetails extends BaseActivity {

	WebView wvContent;

	News itemNews;

	private AdView adView1;

	private InterstitialAd interstitial;

	// 0 opens the website link, 1 the Facebook link
	int linkType = 0;

	/**
	 * Id used by refresh: taken from the parsed item, or the raw extra itself when the extra is
	 * not JSON.
	 */
	String news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		Helper.setUpImageLoader(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		wvContent = (WebView) findViewById(R.id.wvContent);

		// The "news" extra is a string holding either an item's JSON (sent by the list) or only an
		// id (sent by a push notification), and the parse below tells the two apart.
		String stringNews = (String) getIntent().getSerializableExtra("news");

		try {
			JSONObject jo_news = new JSONObject(stringNews);
			itemNews = new News(jo_news);
			news_id = itemNews.getId();
			init();
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure means the extra was a bare id, so it is kept and the item is fetched
			// from the server.
			news_id = stringNews;
			refreshById(news_id);
		}

		loadBannerAd();
		loadInterstitialAd();
	}

	/**
	 * Shows a blocking progress dialog, then on a new thread requests the item by id and passes it
	 * to init() on the UI thread, since views may only be touched there. The dialog is dismissed
	 * in finally whether parsing worked or not. On a JSON error itemNews keeps its previous value.
	 */
	public void refreshById(final String id) {
		dialog = ProgressDialog.show(getActivity(), "",
				getActivity().getString(R.string.loading_date), true);
		dialog.show();

		Runnable sendable = new Runnable() {
			@Override
			public void run() {
				try {
					final String string_result = getNews(id);
					// A response such as {"data":[{...}]} yields its single object; an empty array
					// throws JSONException and nothing is shown.
					JSONObject jo_news = new JSONObject(string_result)
							.getJSONArray("data").getJSONObject(0);
					itemNews = new News(jo_news);

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							init();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}
		};
		new Thread(sendable).start();
	}

	/**
	 * Needs itemNews set and must run on the UI thread.
	 */
	public void init() {

		setTitle(itemNews.getName());
		wvContent.loadUrl(itemNews.getLink());
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true; // then it is not handled by default action
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// When this activity is alone in its task, as after a notification that cleared the
			// task, Up starts the launch screen because there is no list to go back to.
			if (isTaskRoot()) {
				Intent intent = new Intent(this, LoadingActivity.class);
				startActivity(intent);
				finish();
			} else {
				onBackPressed();
			}
			result = true;
			break;
		case R.id.action_refresh:
			refreshById(news_id);
			result = true;
			break;
		case R.id.action_share:
			// Sharing is ignored until the item has loaded, because the text needs its title and
			// link.
			if (itemNews == null) {
				result = true;
				break;
			}
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					sp.getString(shareTitle, ""));
			// The saved template has "Title" and "Link" replaced. For example, "Title - Link"
			// becomes "<item title> - <item url>", followed by a newline and the saved share text.
			sharingIntent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					sp.getString(shareContent, "")
							.replace("Title", itemNews.getTitle())
							.replace("Link", itemNews.getLink())
							+ "\n"
							+ sp.getString(shareText, ""));
			startActivity(Intent.createChooser(sharingIntent,
					sp.getString(shareTitle, "")));
			result = true;
			break;
		case R.id.action_website:
			// linkType is set before displayInterstitial because loadLink may run later from the
			// ad listener and reads it then.
			linkType = 0;
			displayInterstitial();
			result = true;
			break;
		case R.id.action_facebook:
			linkType = 1;
			displayInterstitial();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void loadBannerAd() {
		// The banner is added only when the saved flag is true; it defaults to false when nothing
		// was saved.
		if (sp.getBoolean(showAds_s, false)) {
			adView1 = new AdView(this);
			adView1.setAdUnitId(sp.getString(adId_s, ""));
			adView1.setAdSize(AdSize.BANNER);
			LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
			layout.addView(adView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView1.loadAd(adRequest);
		}
	}

	/**
	 * The interstitial is always created and loaded; whether it is shown is decided by the flag in
	 * displayInterstitial.
	 */
	private void loadInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(sp.getString(adId_l, ""));
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				// The link opens only after the user dismisses the ad.
				loadLink();
			}
		});
	}

	public void displayInterstitial() {
		// Shows the ad only when it has loaded and ads are enabled; otherwise the link opens at
		// once, so the link opens in both cases.
		if (interstitial.isLoaded() && sp.getBoolean(showAds_l, false))
			interstitial.show();
		else {
			loadLink();
		}
	}

	private void loadLink() {
		// Before the item has loaded there is no URL, so the menu action does nothing.
		if (itemNews == null)
			return;
		String url;
		if (linkType == 0) {
			url = itemNews.getLink();
		} else {
			url = itemNews.getFacebook_link();
		}
		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Blocking network request with type=getNews and idList=id; it is called only from
	 * refreshById's worker thread.
	 */
	private String getNews(String id) {
		String url = getString(R.string.api_link);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("type", "getNews"));
		nameValuePairs.add(new BasicNameValuePair("idList", id));

		return Helper.OKHttpGet(nameValuePairs, url);
	}
}
