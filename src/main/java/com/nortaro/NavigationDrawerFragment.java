/*
 * Builds the drawer's two lists. Taps on the section list close the drawer and pass the tapped
 * position to the hosting activity. The push channel list takes each box's checked state from the
 * shared preferences. The host must implement NavigationDrawerCallbacks and must call setUp before
 * any tap, because selectItem uses the DrawerLayout and container view that setUp stores; setUp
 * itself selects section 0.
 */
package com.nortaro;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nortaro.Utils.PushObject;
import com.nortaro.adapter.AdapterPushMenu;

import java.util.ArrayList;

/**
 * The drawer: the sections, in the order MainActivity.onSectionAttached numbers them, and the
 * push channels below them.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * The host activity gets the tapped position, which counts from 0 in the adapter's order:
	 * info_all, info_ticket, info_hotel.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;

	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the fragment is attached, not at the first tap,
		// if the activity lacks these callbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		ListView lvSections = (ListView) view.findViewById(R.id.lvSections);
		lvSections.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.info_all), getString(R.string.info_ticket),
						getString(R.string.info_hotel) }));
		lvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		// each channel is checked as AdapterPushMenu stored it, under its short name
		ArrayList<PushObject> pushList = new ArrayList<PushObject>();
		// A channel never stored reads as false, so it starts unchecked.
		pushList.add(new PushObject(getString(R.string.info_ticket), "ticket",
				BaseActivity.sp.getBoolean("ticket", false)));
		pushList.add(new PushObject(getString(R.string.info_hotel), "hotel",
				BaseActivity.sp.getBoolean("hotel", false)));
		((ListView) view.findViewById(R.id.lvPush)).setAdapter(new AdapterPushMenu(
				getActivity(), pushList));
		return view;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// This is the view the drawer slides, which closeDrawer and isDrawerOpen both need;
		// fragmentId must name it in the activity's layout.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		// Selecting section 0 here shows the first section as soon as the drawer is wired, with no
		// tap.
		selectItem(0);
	}

	private void selectItem(int position) {
		mDrawerLayout.closeDrawer(mFragmentContainerView);
		mCallbacks.onNavigationDrawerItemSelected(position);
		// the section's fragment sets the title that the menu's restoreActionBar shows
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Like selectItem, this works only after setUp has stored the drawer and its view.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}
}
