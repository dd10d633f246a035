/*
 * Shows one checkbox per push channel from the list it is given, and turns each toggle into a
 * Parse channel subscribe or unsubscribe plus a saved flag. The list is held by reference, so
 * addItem and the toggles change the caller's objects too.
 */
package com.nortaro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nortaro.R;
import com.nortaro.Utils.PushObject;
import com.parse.ParsePush;

import java.util.ArrayList;

public class AdapterPushMenu extends BaseAdapter {

	/**
	 * Holds the row's single checkbox; it is stored in the view tag for reuse.
	 */
	public static class ViewHolderItem {
		CheckBox checkBox1;
	}

	LayoutInflater inflater;
	private Activity activity;

	ArrayList<PushObject> pushList;

	public AdapterPushMenu(Activity activity, ArrayList<PushObject> pushList) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

		this.pushList = pushList;
	}

	@Override
	public int getCount() {
		return pushList.size();
	}

	@Override
	public PushObject getItem(int position) {
		return pushList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(PushObject po) {
		pushList.add(po);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so that the listener created below acts on the item bound in this call, not on
		// whatever the recycled row shows later.
		final PushObject po = pushList.get(position);
		ViewHolderItem viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_push_menu, parent,
					false);
			viewHolder = new ViewHolderItem();
			viewHolder.checkBox1 = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolderItem) convertView.getTag();

		viewHolder.checkBox1.setText(po.getName_full());
		// detach the recycled row's listener so it does not react to the rebind
		viewHolder.checkBox1.setOnCheckedChangeListener(null);
		viewHolder.checkBox1.setChecked(po.isPush());

		viewHolder.checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Opens the preference file named after the app; the choice is stored
						// under the channel's short name, the same string used as the Parse
						// channel.
						SharedPreferences sp = activity.getSharedPreferences(
								activity.getString(R.string.app_name),
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();

						if (isChecked)
							ParsePush.subscribeInBackground(po.getName_short());
						else
							ParsePush.unsubscribeInBackground(po
									.getName_short());
						// The in-memory item is updated as well, so a later rebind through
						// setChecked(po.isPush()) shows the new state; commit writes the
						// preference synchronously.
						po.setPush(isChecked);
						editor.putBoolean(po.getName_short(), isChecked);
						editor.commit();
					}
				});

		return convertView;
	}

}
