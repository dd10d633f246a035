// Stand-in for Google Mobile Ads, an ad service that is not served here: only the members the app calls; no ad is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
