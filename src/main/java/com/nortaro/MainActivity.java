/*
 * Hosts a navigation drawer and a paged news list. Choosing a drawer item replaces the content
 * with a list fragment for that section. When attached, the fragment reports its section, which
 * sets the title and the static is_hotel and is_ticket filters that its requests read. Each page
 * loads on a background thread and is posted back to the UI thread. Tapping an item opens
 * ActivityNewsDetails with the item's JSON. The newest fragment is kept in a static field so the
 * activity's refresh item can reach it.
 */
package com.nortaro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaro.adapter.AdapterNews;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;

	private CharSequence mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getFragmentManager();
		// Drawer positions start at 0 and sections at 1, so position 0 opens section 1 ("all").
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * -1 means no filter, since only positive values are sent. Section 1 clears both filters, 2
	 * filters tickets and 3 filters hotels; any other number leaves the title and filters
	 * unchanged.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			mTitle = getString(R.string.info_all);
			is_hotel = -1;
			is_ticket = -1;
			break;
		case 2:
			mTitle = getString(R.string.info_ticket);
			is_hotel = -1;
			is_ticket = 1;
			break;
		case 3:
			mTitle = getString(R.string.info_hotel);
			is_hotel = 1;
			is_ticket = -1;
			break;
		}
	}

	/**
	 * Uses mTitle as last set by onSectionAttached, so the bar shows the current section.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		if (id == R.id.action_refresh) {
			// Reloads the current page in the most recently created list fragment.
			fragment.refresh();
			result = true;
		} else if (id == R.id.action_share) {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					sp.getString(shareTitle, ""));
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sp.getString(
					shareText, ""));
			startActivity(Intent.createChooser(sharingIntent,
					sp.getString(shareTitle, "")));
			result = super.onOptionsItemSelected(item);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Also stores the new instance in the static fragment field, so each new section becomes
		 * the refresh target.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		AdapterNews adapterNews;

		ListView lvNews;

		View rootView;

		View tvPrevious;
		View tvNext;

		TextView tvPaging;
		int page = 1;
		int total_page = 1;
		/**
		 * Latest page of items, written on the worker thread and read in the UI-thread runnable it
		 * posts.
		 */
		JSONArray ja_news;

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_main, container,
					false);

			lvNews = (ListView) rootView.findViewById(R.id.lvNews);
			tvPrevious = rootView.findViewById(R.id.tvPrevious);
			tvNext = rootView.findViewById(R.id.tvNext);
			tvPaging = (TextView) rootView.findViewById(R.id.tvPaging);

			adapterNews = new AdapterNews(getActivity());
			lvNews.setAdapter(adapterNews);

			lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
					// Stops the next onResume from reloading when coming back from the details
					// screen.
					needReload = false;
					Intent intent = new Intent(getActivity(), ActivityNewsDetails.class);
					intent.putExtra("news", adapterNews.getItem(position).getJo().toString());
					startActivityForResult(intent, 0);
				}
			});

			tvPrevious.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The page number is changed before refresh; the response's own page value
					// then replaces it. The buttons are disabled at the ends, which keeps page
					// between 1 and total_page.
					page--;
					refresh();
				}
			});
			tvNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page++;
					refresh();
				}
			});

			loadBannerAd();

			return rootView;
		}

		private AdView adView1;

		private void loadBannerAd() {
			if (sp.getBoolean(showAds_s, false)) {
				adView1 = new AdView(getActivity());
				adView1.setAdUnitId(sp.getString(adId_s, ""));
				adView1.setAdSize(AdSize.BANNER);
				LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
				layout.addView(adView1);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView1.loadAd(adRequest);
			}
		}

		boolean needReload = true;

		@Override
		public void onResume() {
			super.onResume();
			// The first resume loads the list. A resume after opening an item skips one reload and
			// re-arms the flag.
			if (needReload) {
				refresh();
			} else {
				needReload = true;
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}


		/**
		 * Blocking request for ten items per page. For example, section 3 on page 2 sends
		 * type=getNews, page=2, per=10 and is_hotel=1.
		 */
		final String getNews() {
			String url = getString(R.string.api_link);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("type", "getNews"));
			nameValuePairs.add(new BasicNameValuePair("page", "" + page));
			nameValuePairs.add(new BasicNameValuePair("per", "" + 10));
			if (is_hotel > 0)
				nameValuePairs.add(new BasicNameValuePair("is_hotel", "" + is_hotel));
			if (is_ticket > 0)
				nameValuePairs.add(new BasicNameValuePair("is_ticket", "" + is_ticket));

			return Helper.OKHttpGet(nameValuePairs, url);

		}

		/**
		 * Shows a progress dialog, then on a new thread fetches the page and reads "data", "page"
		 * and "total_page". The adapter, label and buttons are updated on the UI thread, and the
		 * dialog is dismissed in finally.
		 */
		public void refresh() {
			dialog = ProgressDialog.show(getActivity(), "", getActivity()
					.getString(R.string.loading_date), true);
			dialog.show();

			Runnable sendable = new Runnable() {
				@Override
				public void run() {
					try {
						final String string_result = getNews();
						final JSONObject jo = new JSONObject(string_result);
						ja_news = jo.getJSONArray("data");
						page = jo.getInt("page");
						total_page = jo.getInt("total_page");
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapterNews.addAllItem(ja_news);
								adapterNews.notifyDataSetChanged();
								tvPaging.setText("Page: " + page);
								// For example, page 1 of 3 disables Previous and enables Next,
								// while page 3 of 3 enables Previous and disables Next.
								if (page == 1) {
									tvPrevious.setEnabled(false);
								} else {
									tvPrevious.setEnabled(true);
								}
								if (page >= total_page) {
									tvNext.setEnabled(false);
								} else {
									tvNext.setEnabled(true);
								}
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

	}

	/**
	 * Set by newInstance; used by the activity's refresh item.
	 */
	public static PlaceholderFragment fragment;

	/**
	 * Both start at 0, so neither filter is sent until onSectionAttached sets them.
	 */
	public static int is_hotel = 0;
	public static int is_ticket = 0;

}
