// Stand-in for the Google Mobile Ads SDK's native express view: loads as the banner view does.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
	public NativeExpressAdView(Context context) {
		super(context);
	}
}
