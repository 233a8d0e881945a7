/*
 * Checks that the analytics agent stores the app key given at start-up and counts custom events.
 * Also checks that pausing and resuming the activity drives both the analytics session and the ad
 * and app-wall preloads.
 */
package cn.fenvotor.toolkit;

import static android.os.Looper.getMainLooper;
import static cn.fenvotor.toolkit.GameStart.logged;
import static cn.fenvotor.toolkit.GameStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenvotor.PianoTilesDontStepWhitePianoTiles.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void analyticsKeepsTheKeyCountsEventsAndFollowsPauseAndResume() throws Exception {
		ActivityController<AppActivity> controller = start();
		SharedPreferences prefs = controller.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
		// The key ends up in the agent's own preferences file.
		assertEquals("UMENG_APPKEY_PLACEHOLDER", prefs.getString("appkey", null));

		FunctionLibrary.doEventByName("level_start");
		FunctionLibrary.doEventVaule("score", 10);
		FunctionLibrary.doEventPageStart("menu");
		FunctionLibrary.doEventPageEnd("menu");
		controller.pause();
		// The agent writes its counts from its own thread once the session pauses.
		long end = System.currentTimeMillis() + 10000;
		while (prefs.getInt("ekvc", 0) < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		// The two custom events make ekvc exactly 2; the page start and end calls do not add to
		// it.
		assertEquals(2, prefs.getInt("ekvc", 0));

		ShadowLog.clear();
		// This call shows the interstitial already loaded, so any load logged after the log was
		// cleared must come from the resume.
		FunctionLibrary.doShowFullAd(false);
		controller.resume();
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("Ads", "load ADMOB_INTERSTITIAL_ID_PLACEHOLDER"));
		assertTrue(logged("MobVista", "preload MOBVISTA_UNIT_ID_PLACEHOLDER"));
	}
}
