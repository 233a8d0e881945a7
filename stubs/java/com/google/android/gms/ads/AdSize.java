// Stand-in for the Google Mobile Ads SDK's ad size: width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int mWidth;
	private final int mHeight;

	/**
	 * Unlike the SDK, which rejects invalid sizes, this constructor checks nothing.
	 */
	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
	}
}
