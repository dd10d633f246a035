/*
 * Feeds a list view with news rows: addAllItem replaces the backing list from a JSON array, and
 * getView binds each News to a recycled row through a cached holder. Each row shows a title, a
 * name and a creation time, hotel and ticket labels shown only for nonzero flags, and a color bar
 * picked from both flags together. It also shows an icon that the shared ImageLoader loads into
 * the row's square image view.
 */
package com.nortaro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortaro.Helper;
import com.nortaro.R;
import com.nortaro.Utils.News;
import com.nortaro.view.ImageViewSquare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdapterNews extends BaseAdapter {

	/**
	 * Bar colors indexed by getView: index 0 when both the hotel and ticket flags are 1, index 1
	 * for hotel only, index 2 for ticket only; anything else gets a transparent bar.
	 */
	int[] colorList = { Color.parseColor("#8600FF"),
			Color.parseColor("#66B3FF"), Color.RED };

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolderItem {
		TextView tvTitle;
		TextView tvName;
		TextView tvCreateTime;
		TextView tvIsHotel;
		TextView tvIsTicket;
		View colorBar;
		ImageViewSquare ivIcon;
	}

	LayoutInflater inflater;
	private Activity activity;

	ArrayList<News> news;

	public AdapterNews(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		news = new ArrayList<News>();
		// Runs once per adapter, before any getView call reaches ImageLoader.getInstance().
		Helper.setUpImageLoader(activity);
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public News getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different item after addAllItem reloads
		// the list.
		return position;
	}
	
	public void addItem(News itemNews) {
		news.add(itemNews);
	}
	
	public void addAllItem(JSONArray ja) {
		// Replaces the list rather than appending to it; an element that fails to parse is logged
		// and skipped, so the list can end up shorter than the array, and the adapter is not
		// notified of the change here.
		news.clear();
		
		for (int i = 0; i < ja.length(); i++) {
			try {
				News itemNews = new News(ja.getJSONObject(i));
				news.add(itemNews);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		News itemNews = news.get(position);
		ViewHolderItem viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news, parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tvCreateTime);
			viewHolder.tvIsTicket = (TextView) convertView
					.findViewById(R.id.tvIsTicket);
			viewHolder.tvIsHotel = (TextView) convertView
					.findViewById(R.id.tvIsHotel);
			viewHolder.colorBar = convertView
					.findViewById(R.id.colorBar);
			viewHolder.ivIcon = (ImageViewSquare) convertView
					.findViewById(R.id.ivIcon);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolderItem) convertView.getTag();

		// Every field is set on every call, including label visibility and bar color, because a
		// recycled row still holds the previous item's state.
		viewHolder.tvTitle.setText(itemNews.getTitle());
		viewHolder.tvName.setText(itemNews.getName());

		if (itemNews.getIs_hotel() == 0) {
			viewHolder.tvIsHotel.setVisibility(View.GONE);
		} else {
			viewHolder.tvIsHotel.setVisibility(View.VISIBLE);
		}

		if (itemNews.getIs_ticket() == 0) {
			viewHolder.tvIsTicket.setVisibility(View.GONE);
		} else {
			viewHolder.tvIsTicket.setVisibility(View.VISIBLE);
		}

		// set color line
		if (itemNews.getIs_hotel() == 1 && itemNews.getIs_ticket() == 1)
			viewHolder.colorBar.setBackgroundColor(colorList[0]);
		else if (itemNews.getIs_ticket() == 1)
			viewHolder.colorBar.setBackgroundColor(colorList[2]);
		else if (itemNews.getIs_hotel() == 1)
			viewHolder.colorBar.setBackgroundColor(colorList[1]);
		else
			viewHolder.colorBar.setBackgroundColor(Color.TRANSPARENT);

		viewHolder.tvCreateTime.setText(itemNews.getCreate_time());

		ImageLoader.getInstance().displayImage(itemNews.getIcon(),
				viewHolder.ivIcon);

		return convertView;
	}

}
