/*
 * Robolectric tests of the game activity: its start-up layout and ads, how immersive mode is
 * restored, when back finishes the activity, and how SoundNotePlayer preloads and plays notes. The
 * sound work runs on real background threads, so the tests poll private statics of SoundNotePlayer
 * by reflection, with a ten-second limit, instead of idling the looper. Because SoundNotePlayer
 * keeps its state in statics, a listener set by one test must be cleared in a finally block, and a
 * test can start a second activity and expect playback to work again.
 */
package cn.fenvotor.PianoTilesDontStepWhitePianoTiles;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import cn.fenvotor.toolkit.GameStart;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The exact value the decor view must hold whenever immersive mode is in force; every check
	 * compares against it.
	 */
	private static final int IMMERSIVE_FLAGS = 3846;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startShowsTheEngineFrameImmersiveWithAdsAndNotes() throws Exception {
		AppActivity activity = GameStart.start().get();
		// The banner is the first view added to the engine frame.
		assertTrue(GameStart.frame(activity).getChildAt(0) instanceof AdView);
		assertEquals(IMMERSIVE_FLAGS, activity.getWindow().getDecorView().getSystemUiVisibility());
		assertTrue(GameStart.logged("Ads", "initialize ADMOB_APP_ID_PLACEHOLDER"));

		// A missing note is logged by the preload thread, so the log is read only after preloading
		// has ended.
		waitForPreload();
		// Every note was found in the assets: a missing one is logged as an error.
		assertTrue(ShadowLog.getLogsForTag("SoundManagerService").isEmpty());
	}

	@Test
	public void immersiveFlagsComeBackAfterFocusAfterTheBarsAndOnResume() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		View decor = controller.get().getWindow().getDecorView();
		// Runs all posted work, delayed tasks included, so the timing checks below start from an
		// empty queue.
		shadowOf(getMainLooper()).runToEndOfTasks();

		clearFlags(decor);
		controller.get().onWindowFocusChanged(true);
		// Regaining focus restores the flags after 300 ms: at 299 ms nothing has changed, and 1 ms
		// later the flags are back.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
		assertEquals(0, decor.getSystemUiVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(IMMERSIVE_FLAGS, decor.getSystemUiVisibility());

		clearFlags(decor);
		decor.dispatchSystemUiVisibilityChanged(0);
		// When the system bars change visibility, the delay is 3000 ms, checked on the same
		// one-millisecond boundary.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertEquals(0, decor.getSystemUiVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(IMMERSIVE_FLAGS, decor.getSystemUiVisibility());

		clearFlags(decor);
		// Resuming restores the flags at once, with no idling.
		controller.pause().resume();
		assertEquals(IMMERSIVE_FLAGS, decor.getSystemUiVisibility());
	}

	/** Clears the flags as the system does when the bars come back, without a new request. */
	private static void clearFlags(View decor) throws Exception {
		// Writing the private field directly leaves no request posted, so only the activity's own
		// delayed work or resume can bring the flags back.
		Field flags = View.class.getDeclaredField("mSystemUiVisibility");
		flags.setAccessible(true);
		flags.setInt(decor, 0);
	}

	@Test
	public void backFinishesOnlyWhileResumed() {
		// Created and started but never resumed: back is ignored.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start();
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());

		// After a resume and a pause, back is still ignored; it only finishes the activity once
		// the activity is resumed again.
		controller.resume().pause();
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());

		controller.resume();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void notesAreDroppedWhilePreloadingThenLoadedOnceAndPlayed() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The start-up preload must end before startPreload is called a second time.
		waitForPreload();
		String dropped = folder.newFile("dropped.mp3").getAbsolutePath();
		String note = folder.newFile("note.mp3").getAbsolutePath();

		final CountDownLatch inListener = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// The listener holds the preload thread inside its completion callback until release,
		// keeping the preload open while the dropped note is requested.
		SoundNotePlayer.setOnPreloadComplementedListener(new SoundNotePlayer.OnPreloadComplementedListener() {
			@Override
			public void onComplemented() {
				inListener.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		try {
			SoundNotePlayer.startPreload();
			// Waiting here ensures that playSound is called only after the preload thread has
			// reached the listener.
			inListener.await();
			SoundNotePlayer.playSound(dropped);
		} finally {
			release.countDown();
			SoundNotePlayer.setOnPreloadComplementedListener(null);
		}
		waitForPreload();

		ShadowSoundPool pool = shadowOf((SoundPool) field("mSoundPool").get(null));
		SoundNotePlayer.playSound(note);
		waitUntilPlayed(pool, note, 1);
		SoundNotePlayer.playSound(note);
		waitUntilPlayed(pool, note, 2);

		List<ShadowSoundPool.Playback> plays = pool.getPathPlaybacks(note);
		// Both plays have the same sound id, so the file was loaded once and then reused.
		assertEquals(plays.get(0).soundId, plays.get(1).soundId);
		assertEquals(0.5f, plays.get(1).leftVolume, 0f);
		assertEquals(0.5f, plays.get(1).rightVolume, 0f);
		assertEquals(1f, plays.get(1).rate, 0f);
		// Even after the preload ended, the dropped note was never played: requests made during
		// preload are discarded, not queued.
		assertFalse(pool.wasPathPlayed(dropped));
	}

	@Test
	public void notesPlayAgainWhenTheGameIsStartedAnew() throws Exception {
		ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
		waitForPreload();
		String note = folder.newFile("note.mp3").getAbsolutePath();
		SoundNotePlayer.playSound(note);
		waitUntilPlayed(shadowOf((SoundPool) field("mSoundPool").get(null)), note, 1);
		// The first activity is fully destroyed before the second one starts.
		first.pause().stop().destroy();

		Robolectric.buildActivity(AppActivity.class).setup();
		waitForPreload();
		SoundNotePlayer.playSound(note);
		// mSoundPool is read again, not taken from the first activity's shadow.
		waitUntilPlayed(shadowOf((SoundPool) field("mSoundPool").get(null)), note, 1);
	}

	private static Field field(String name) throws Exception {
		Field field = SoundNotePlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void waitForPreload() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Checks every 10 ms and fails with a message if preloading has not ended within 10
		// seconds.
		while ((Boolean) field("mIsPreloading").get(null)) {
			assertTrue("preloading never ended", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private static void waitUntilPlayed(ShadowSoundPool pool, String path, int times) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				// Succeeds once the path has at least the requested number of playbacks, so extra
				// plays do not fail the check.
				if (pool.getPathPlaybacks(path).size() >= times) {
					return;
				}
			} catch (ConcurrentModificationException e) {
				// The play thread recorded a playback while this one read them: read again.
			}
			assertTrue("never played", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
