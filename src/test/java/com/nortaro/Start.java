/*
 * Asserts nothing. It waits until the paging text is set, which it takes as the sign that the
 * first page is in. It then prints the title, one line per row with the row's visible text fields
 * joined by " | ", and finally the paging text.
 */
package com.nortaro;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: launches the app, follows LoadingActivity to the screen it opens and
 * prints what that screen shows.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = follow(launch());
		TextView tvPaging = (TextView) main.findViewById(R.id.tvPaging);
		waitFor(() -> tvPaging.length() > 0);
		System.out.println("== " + main.getActionBar().getTitle());
		ListView lvNews = (ListView) main.findViewById(R.id.lvNews);
		ListAdapter adapter = lvNews.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lvNews);
			StringBuilder line = new StringBuilder();
			for (int id : new int[] { R.id.tvTitle, R.id.tvName, R.id.tvCreateTime, R.id.tvIsHotel, R.id.tvIsTicket })
				if (row.findViewById(id).getVisibility() == View.VISIBLE)
					line.append(" | ").append(((TextView) row.findViewById(id)).getText());
			// substring(3) drops the separator added before the first field.
			System.out.println(line.substring(3));
		}
		System.out.println(tvPaging.getText());
	}
}
