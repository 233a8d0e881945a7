// Stand-in for the Google Mobile Ads SDK's ad request. No networking: a load is answered on the
// main thread, as an invalid request when the unit id is empty and as loaded otherwise.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	static final String TAG = "Ads";

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	void load(final String unitId, final AdListener listener, final Runnable onLoaded) {
		Log.i(TAG, "load " + unitId);
		// Unlike the SDK, this answers on the next main-thread turn without fetching anything.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (unitId == null || unitId.isEmpty()) {
					if (listener != null) {
						listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					}
					return;
				}
				if (onLoaded != null) {
					onLoaded.run();
				}
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
