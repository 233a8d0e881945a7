// Stand-in for the Google Mobile Ads SDK's interstitial: a load is reported, and showing a loaded
// ad logs its unit id and uses it up. No ad screen is opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mIsLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		adRequest.load(mAdUnitId, mAdListener, new Runnable() {
			@Override
			public void run() {
				mIsLoaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	/**
	 * Unlike the SDK, no full-screen ad opens and no listener callback runs here.
	 */
	public void show() {
		if (mIsLoaded) {
			Log.i(AdRequest.TAG, "show " + mAdUnitId);
			mIsLoaded = false;
		}
	}
}
