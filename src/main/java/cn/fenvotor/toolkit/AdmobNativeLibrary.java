/*
 * Builds native express ad views for two slots. The banner is added straight to the game's frame;
 * the full-screen ad is kept off screen until it is shown over the game in its own layer.
 * mIsFullLoaded ties the steps together: loadFull clears it, the listener sets it when the ad
 * arrives, and showFull clears it again, so each load is shown at most once and a show call on an
 * unloaded slot starts a load instead. Banner placement reuses AdmobLibrary.bannerParams and is
 * always horizontally centred.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * AdMob native ads: a native banner in the game's frame, and a full-screen native ad shown over the
 * game until the user closes it. A null or empty id leaves that slot unmade. As in AdmobLibrary,
 * work runs on the UI thread and a failed load is made once more with the secondary id.
 */
public class AdmobNativeLibrary {
	/**
	 * Fixed ad sizes in density-independent pixels: 320 by 80 for the banner, and 300 by 250 for
	 * the full ad, which the layer centres.
	 */
	private static final AdSize BANNER_SIZE = new AdSize(320, 80);
	private static final AdSize FULL_SIZE = new AdSize(300, 250);

	private Activity mActivity = null;
	private FrameLayout mFrameTarget = null;
	private String mBannerId = null;
	private String mFullId = null;
	private String mSecondaryBannerId = null;
	private String mSecondaryFullId = null;
	private NativeExpressAdView mBannerView = null;
	private NativeExpressAdView mFullView = null;
	/**
	 * True only between a successful load and the next showFull or loadFull.
	 */
	private boolean mIsFullLoaded = false;
	private boolean mIsBannerTop = false;

	public AdmobNativeLibrary(Activity activity, FrameLayout frameTarget, String bannerId, String fullId) {
		mActivity = activity;
		mFrameTarget = frameTarget;
		mBannerId = bannerId;
		mFullId = fullId;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without an id, no banner is built and mBannerView stays null, which is why the
				// banner setters check for null.
				if(AdmobLibrary.hasId(mBannerId)) {
					loadBanner(mBannerId, false);
				}
			}
		});
	}

	/**
	 * Stored for the single fallback in the load listeners, as in AdmobLibrary.
	 */
	public void setSecondayUnitId(String bannerId, String fullId) {
		mSecondaryBannerId = bannerId;
		mSecondaryFullId = fullId;
	}

	private void loadBanner(String unitId, final boolean isSecondary) {
		// The failed view is removed before the retry's view is added, so at most one native
		// banner sits in the frame.
		if(mBannerView != null) {
			mFrameTarget.removeView(mBannerView);
		}

		mBannerView = new NativeExpressAdView(mActivity);
		mBannerView.setAdSize(BANNER_SIZE);
		mBannerView.setAdUnitId(unitId);
		mBannerView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed secondary load does not retry, so there is at most one extra request
				// per call.
				if(!isSecondary && AdmobLibrary.hasId(mSecondaryBannerId)) {
					loadBanner(mSecondaryBannerId, true);
				}
			}
		});
		mFrameTarget.addView(mBannerView, AdmobLibrary.bannerParams(mIsBannerTop, Gravity.CENTER_HORIZONTAL));
		mBannerView.loadAd(new AdRequest.Builder().build());
	}

	private void loadFull(String unitId, final boolean isSecondary) {
		// Cleared before the new view exists, so a replaced view can never be reported as ready.
		mIsFullLoaded = false;
		mFullView = new NativeExpressAdView(mActivity);
		mFullView.setAdSize(FULL_SIZE);
		mFullView.setAdUnitId(unitId);
		mFullView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// This flag is the only signal that doRequestFullAd and doShowFullAd read.
				mIsFullLoaded = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(!isSecondary && AdmobLibrary.hasId(mSecondaryFullId)) {
					loadFull(mSecondaryFullId, true);
				}
			}
		});
		mFullView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Lays the loaded ad over the game with a close button; closing takes the layer away.
	 */
	private void showFull() {
		// Expects mFullView to hold a loaded ad. Clearing the flag means the next show call
		// requests a new ad instead of reusing this view.
		mIsFullLoaded = false;
		final FrameLayout layer = new FrameLayout(mActivity);
		// The alpha of 200 out of 255 dims the game behind the ad. Making the layer clickable
		// makes it take touches on the dimmed area, so they do not reach the game underneath.
		layer.setBackgroundColor(Color.argb(200, 0, 0, 0));
		layer.setClickable(true);
		layer.addView(mFullView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button close = new Button(mActivity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the layer takes the ad view and the button with it; mFullView still
				// points at the old view until the next loadFull replaces it.
				mFrameTarget.removeView(layer);
			}
		});
		layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// Added last and matching the frame's size, so it is drawn over the game and any banner.
		mFrameTarget.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Requests a full-screen native ad unless one is loaded.
	 */
	public void doRequestFullAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when the slot has no id or when an ad is already waiting to be
				// shown.
				if(AdmobLibrary.hasId(mFullId) && !mIsFullLoaded) {
					loadFull(mFullId, false);
				}
			}
		});
	}

	/**
	 * Shows the loaded full-screen native ad; with none loaded, requests one.
	 */
	public void doShowFullAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mIsFullLoaded) {
					showFull();
				} else if(AdmobLibrary.hasId(mFullId)) {
					// With no id set, a show call does nothing at all.
					loadFull(mFullId, false);
				}
			}
		});
	}

	public void setBannerIsTop(final boolean isTop) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIsBannerTop = isTop;
				// The banner slot may be unused, in which case there is no view to move.
				if(mBannerView != null) {
					mBannerView.setLayoutParams(AdmobLibrary.bannerParams(mIsBannerTop, Gravity.CENTER_HORIZONTAL));
				}
			}
		});
	}

	public void setBannerVisible(final boolean visible) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mBannerView != null) {
					mBannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
}
