// Stand-in for Google Mobile Ads, an ad service that is not served here: only the members the app calls; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd marks the ad loaded; show() reports onAdClosed, as when a person closes the ad. */
public class InterstitialAd {

	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		adListener.onAdClosed();
	}
}
