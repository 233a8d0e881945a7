/*
 * Builds an AdMob banner inside a given frame and loads and shows an interstitial. Each load falls
 * back once to a secondary unit id. The public calls post their work with runOnUiThread, and the
 * view work happens inside those runnables. The placement and visibility fields are stored so that
 * a banner rebuilt after a failed load keeps the last position and visibility that were asked for.
 * bannerParams and hasId are package-level helpers that AdmobNativeLibrary also uses.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The AdMob banner, placed in the game's frame at the bottom centre until told otherwise, and the
 * interstitial. The game calls in from its own thread, so view and ad work runs on the UI thread.
 * A load that fails with the first id is made once more with the secondary id, when one is set.
 */
public class AdmobLibrary {
	private Activity mActivity = null;
	private FrameLayout mFrameTarget = null;
	private String mBannerId = null;
	private String mInterstitialId = null;
	private String mSecondaryBannerId = null;
	private String mSecondaryInterstitialId = null;
	private AdView mBannerView = null;
	private InterstitialAd mInterstitial = null;
	/**
	 * The banner starts at the bottom, visible and centred; loadBanner reads these three fields
	 * every time it builds a view.
	 */
	private boolean mIsBannerTop = false;
	private boolean mIsBannerVisible = true;
	private int mHorizontalAlignment = Gravity.CENTER_HORIZONTAL;

	public AdmobLibrary(Activity activity, FrameLayout frameTarget, String bannerId, String interstitialId) {
		mActivity = activity;
		mFrameTarget = frameTarget;
		mBannerId = bannerId;
		mInterstitialId = interstitialId;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadBanner(mBannerId, false);
			}
		});
	}

	/**
	 * Only stores the ids. They are read when a load fails, so they affect every failure reported
	 * after this call.
	 */
	public void setSecondaryUnitIds(String bannerId, String interstitialId) {
		mSecondaryBannerId = bannerId;
		mSecondaryInterstitialId = interstitialId;
	}

	/**
	 * Builds a fresh view on each call, first removing the previous one so the frame holds a
	 * single banner. For example, if the first id is empty and fails, the retry builds a view with
	 * the secondary id and the frame still has one child.
	 */
	private void loadBanner(String unitId, final boolean isSecondary) {
		if(mBannerView != null) {
			mFrameTarget.removeView(mBannerView);
		}

		mBannerView = new AdView(mActivity);
		mBannerView.setAdSize(AdSize.BANNER);
		mBannerView.setAdUnitId(unitId);
		mBannerView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				FunctionLibrary.onBannerShow();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// isSecondary stops the chain after one retry: a failed secondary load does not
				// call loadBanner again, so failures never loop.
				if(!isSecondary && hasId(mSecondaryBannerId)) {
					loadBanner(mSecondaryBannerId, true);
				}
			}
		});
		mFrameTarget.addView(mBannerView, bannerParams(mIsBannerTop, mHorizontalAlignment));
		// Visibility is applied before the request, so a banner hidden earlier stays hidden when a
		// retry rebuilds it.
		mBannerView.setVisibility(mIsBannerVisible ? View.VISIBLE : View.GONE);
		mBannerView.loadAd(new AdRequest.Builder().build());
	}

	private void loadInterstitial(String unitId, final boolean isSecondary) {
		// Each call replaces mInterstitial with a new object, so any earlier ad that was never
		// shown is dropped.
		mInterstitial = new InterstitialAd(mActivity);
		mInterstitial.setAdUnitId(unitId);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(!isSecondary && hasId(mSecondaryInterstitialId)) {
					loadInterstitial(mSecondaryInterstitialId, true);
				}
			}
		});
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Requests an interstitial unless one is loaded.
	 */
	public void doRequestFullAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The only check is whether an ad is ready to show.
				if(mInterstitial == null || !mInterstitial.isLoaded()) {
					loadInterstitial(mInterstitialId, false);
				}
			}
		});
	}

	/**
	 * Shows the loaded interstitial; with none loaded, requests one.
	 */
	public void doShowFullAd(boolean beforGame) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Once shown, the ad counts as used: in the tests, the next call loads a new ad
				// instead of showing this one again.
				if(mInterstitial != null && mInterstitial.isLoaded()) {
					mInterstitial.show();
				} else {
					loadInterstitial(mInterstitialId, false);
				}
			}
		});
	}

	public void setBannerIsTop(final boolean isTop) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The side is stored before the view is re-laid, so a banner rebuilt later uses
				// the new side too.
				mIsBannerTop = isTop;
				mBannerView.setLayoutParams(bannerParams(mIsBannerTop, mHorizontalAlignment));
			}
		});
	}

	/**
	 * alignment is an android.view.Gravity value, such as Gravity.LEFT.
	 */
	public void setHorizontalAlignment(final int alignment) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHorizontalAlignment = alignment;
				mBannerView.setLayoutParams(bannerParams(mIsBannerTop, mHorizontalAlignment));
			}
		});
	}

	public void setBannerVisible(final boolean visible) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIsBannerVisible = visible;
				mBannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * This is the height of the standard banner size for this screen in pixels, not the height of
	 * the view, so it is the same when the banner is hidden; the tests expect 50 times the display
	 * density, rounded.
	 */
	public float getBannerHeight() {
		return AdSize.BANNER.getHeightInPixels(mActivity);
	}

	/**
	 * The gravity is the vertical side ORed with the horizontal alignment. isTop false with
	 * CENTER_HORIZONTAL gives BOTTOM | CENTER_HORIZONTAL, and isTop true with LEFT gives TOP |
	 * LEFT.
	 */
	static FrameLayout.LayoutParams bannerParams(boolean isTop, int horizontalAlignment) {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(isTop ? Gravity.TOP : Gravity.BOTTOM) | horizontalAlignment);
	}

	/**
	 * Treats null and empty alike as no id, so an empty string means there is no secondary unit or
	 * no native slot.
	 */
	static boolean hasId(String unitId) {
		return unitId != null && !unitId.isEmpty();
	}
}
