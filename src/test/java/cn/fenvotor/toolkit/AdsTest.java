/*
 * Robolectric tests of the ad calls the game makes through FunctionLibrary's statics. They check
 * the views left in the engine frame and the messages logged under the Ads and MobVista tags.
 * Calls made from the test thread run at once through runOnUiThread, so most checks need no
 * idling; the looper is idled only where a failed load, a retry or other posted work must run
 * first.
 */
package cn.fenvotor.toolkit;

import static android.os.Looper.getMainLooper;
import static cn.fenvotor.toolkit.GameStart.frame;
import static cn.fenvotor.toolkit.GameStart.logged;
import static cn.fenvotor.toolkit.GameStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.fenvotor.PianoTilesDontStepWhitePianoTiles.AppActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void fullScreenAdIsRequestedOnResumeAndShownWhenLoaded() throws Exception {
		start();
		// Starting the game resumes the activity, which requests an interstitial.
		assertTrue(logged("Ads", "load ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));

		FunctionLibrary.doShowFullAd(false);
		assertTrue(logged("Ads", "show ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));

		ShadowLog.clear();
		// The log is cleared so only this call's messages count. The ad was used by the last show,
		// so this call loads a new one instead of showing.
		FunctionLibrary.doShowFullAd(true);
		assertTrue(logged("Ads", "load ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));
		assertFalse(logged("Ads", "show ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));
	}

	@Test
	public void secondaryIdsTakeOverWhenTheFirstFailToLoad() throws Exception {
		AppActivity activity = start().get();
		// A separate frame with empty ids makes both first loads fail, so the secondary ids are
		// needed.
		FrameLayout frame = new FrameLayout(activity);
		FunctionLibrary.initData(activity, frame, "", "", "UMENG_APPKEY_PLACEHOLDER");
		FunctionLibrary.setAdmobSecondaryIds("banner-2", "full-2");
		// Idling runs the posted banner load, its failure and the retry with the secondary id.
		shadowOf(getMainLooper()).idle();
		// There is one child because loadBanner removes the failed view before adding the retry's
		// view.
		assertEquals(1, frame.getChildCount());
		assertEquals("banner-2", ((AdView) frame.getChildAt(0)).getAdUnitId());

		FunctionLibrary.doRequestFullAd();
		// Lets the failed first interstitial load hand over to the secondary id before the show
		// call.
		shadowOf(getMainLooper()).idle();
		FunctionLibrary.doShowFullAd(false);
		assertTrue(logged("Ads", "show full-2"));
	}

	@Test
	public void bannerSitsAtTheBottomCentreThenMovesHidesAndAligns() throws Exception {
		AppActivity activity = start().get();
		AdView banner = (AdView) frame(activity).getChildAt(0);
		assertEquals("ADMOB_BANNER_ID_PLACEHOLDER", banner.getAdUnitId());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));

		FunctionLibrary.setBannerIsTop(true);
		// Each setter runs at once, so the same view's layout params can be read right away.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(banner));
		FunctionLibrary.setHorizontalAlignment(Gravity.LEFT);
		assertEquals(Gravity.TOP | Gravity.LEFT, gravity(banner));
		FunctionLibrary.setBannerVisible(false);
		assertEquals(View.GONE, banner.getVisibility());
		FunctionLibrary.setBannerVisible(true);
		assertEquals(View.VISIBLE, banner.getVisibility());

		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(50 * density), FunctionLibrary.getBannerHeight(), 0f);
	}

	@Test
	public void nativeAdsTakeTheCallsOnlyForTheSlotsGivenAnId() throws Exception {
		AppActivity activity = start().get();
		FrameLayout frame = frame(activity);
		AdView banner = (AdView) frame.getChildAt(0);

		// An empty full id makes only the banner native.
		FunctionLibrary.setAdmobNativeAds("native-banner", "");
		shadowOf(getMainLooper()).idle();
		NativeExpressAdView nativeBanner = (NativeExpressAdView) frame.getChildAt(1);
		assertEquals("native-banner", nativeBanner.getAdUnitId());
		FunctionLibrary.setBannerIsTop(true);
		// Only the native banner moves; the AdMob banner keeps its bottom gravity.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(nativeBanner));
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(banner));
		FunctionLibrary.doShowFullAd(false);
		// With no native full id, the full-screen call still goes to the AdMob interstitial.
		assertTrue(logged("Ads", "show ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));

		// A new start resets the native statics; the second call below then sets both native
		// slots.
		AppActivity second = start().get();
		frame = frame(second);
		FunctionLibrary.setAdmobNativeAds("native-banner", "native-full");
		// With nothing loaded, the first show call requests an ad; idling lets that load finish
		// before the second call shows it.
		FunctionLibrary.doShowFullAd(false);
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("Ads", "load native-full"));
		FunctionLibrary.doShowFullAd(false);
		// The ad layer is the last child of the frame, child 0 of the layer is the ad and child 1
		// is the close button.
		FrameLayout layer = (FrameLayout) frame.getChildAt(frame.getChildCount() - 1);
		assertEquals("native-full", ((NativeExpressAdView) layer.getChildAt(0)).getAdUnitId());

		((Button) layer.getChildAt(1)).performClick();
		assertEquals(-1, frame.indexOfChild(layer));
	}

	@Test
	public void appWallOpensForTheUnitAndPreloadsTheNext() throws Exception {
		start();
		// Cleared so the messages checked below come only from showAppWall.
		ShadowLog.clear();
		FunctionLibrary.showAppWall();
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("MobVista", "startWall MOBVISTA_UNIT_ID_PLACEHOLDER"));
		assertTrue(logged("MobVista", "preload MOBVISTA_UNIT_ID_PLACEHOLDER"));
	}

	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}
}
