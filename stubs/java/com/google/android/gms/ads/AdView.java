// Stand-in for the Google Mobile Ads SDK's banner view: an empty view that a load is reported for.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// Nothing is drawn, so the size is not kept.
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * Unlike the SDK, which shows the fetched banner, nothing is drawn once a load succeeds.
	 */
	public void loadAd(AdRequest adRequest) {
		adRequest.load(mAdUnitId, mAdListener, null);
	}
}
