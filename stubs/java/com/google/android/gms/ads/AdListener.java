// Stand-in for the Google Mobile Ads SDK's ad listener: the two load results the stand-in reports.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
