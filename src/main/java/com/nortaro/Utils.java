/*
 * Holds two plain data classes. News is filled once from one JSON news entry and is read through
 * getters. PushObject holds a push channel's display name, its short key and its checked state.
 * The checked state is the only field of either class that changes after construction.
 */
package com.nortaro;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static class News {

		/**
		 * The whole entry is kept as well, so fields without a getter can still be read from it.
		 */
		private JSONObject jo;
		private String id;
		private String name;
		private String title;
		private String link;
		private String facebook_link;
		private int is_hotel;
		private int is_ticket;
		private String create_time;
		private String icon;

		/**
		 * getString and getInt throw JSONException when a key is missing, so an entry that lacks
		 * any of the nine fields makes no News. getString also accepts numbers, so "id":1 gives
		 * "1".
		 */
		public News(JSONObject jo) throws JSONException {
			this.jo = jo;
			id = jo.getString("id");
			name = jo.getString("name");
			title = jo.getString("title");
			link = jo.getString("link");
			facebook_link = jo.getString("facebook_link");
			// getInt also accepts a numeric string, such as "1".
			is_hotel = jo.getInt("is_hotel");
			is_ticket = jo.getInt("is_ticket");
			create_time = jo.getString("create_time");
			icon = jo.getString("icon");
		}

		public JSONObject getJo() {
			return jo;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getLink() {
			return link;
		}

		public String getFacebook_link() {
			return facebook_link;
		}

		public int getIs_hotel() {
			return is_hotel;
		}

		public int getIs_ticket() {
			return is_ticket;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getIcon() {
			return icon;
		}
	}

	public static class PushObject {

		private String name_full;
		private String name_short;
		private boolean push;

		public PushObject(String name_full, String name_short, boolean push) {
			this.name_full = name_full;
			this.name_short = name_short;
			this.push = push;
		}

		public String getName_full() {
			return name_full;
		}

		public String getName_short() {
			return name_short;
		}

		public boolean isPush() {
			return push;
		}

		/**
		 * This is the only setter in either class.
		 */
		public void setPush(boolean push) {
			this.push = push;
		}
	}
}
