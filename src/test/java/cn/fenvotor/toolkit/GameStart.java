/*
 * Test helpers shared by the toolkit and activity tests: they start a fresh game activity, find
 * the engine frame and search Robolectric's captured log. setStatic reaches private static fields
 * of FunctionLibrary by reflection, so renaming those fields breaks start when the tests run, not
 * when they compile.
 */
package cn.fenvotor.toolkit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import cn.fenvotor.PianoTilesDontStepWhitePianoTiles.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the host does, and reads what it left behind. */
public class GameStart {
	/** Starts with no native ads: FunctionLibrary keeps them in statics that outlive a test. */
	public static ActivityController<AppActivity> start() throws Exception {
		setStatic("mAdmobNtiveLib", null);
		setStatic("mIsBannerNativeAds", false);
		setStatic("mIsFullNativeAds", false);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Idling runs the work posted during setup, such as the banner load, before the caller
		// checks views or logs.
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/** The engine's frame, which the game's views go into. */
	public static FrameLayout frame(AppActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The cast fails if the first child of the content view is not a FrameLayout.
		return (FrameLayout) content.getChildAt(0);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = FunctionLibrary.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only a whole-message match counts; a message that merely contains the text does not.
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
