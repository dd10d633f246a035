// Stand-in for Google Mobile Ads, an ad service that is not served here: only the members the app calls; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view in place of the banner. */
public class AdView extends View {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
