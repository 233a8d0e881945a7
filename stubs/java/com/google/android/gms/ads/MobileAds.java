// Stand-in for the Google Mobile Ads SDK's entry point. No ad service is reached: it logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	/**
	 * The context goes unused here, unlike in the SDK.
	 */
	public static void initialize(Context context, String applicationCode) {
		Log.i(AdRequest.TAG, "initialize " + applicationCode);
	}
}
