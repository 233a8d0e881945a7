/*
 * Plays short note sounds from the assets music folder through one shared static SoundPool. init
 * builds the pool and clears the path-to-id cache, and startPreload then loads all 21 notes on a
 * background thread. playSound drops every request while preloading runs. Each playSound starts a
 * thread that takes the cached id, or loads the file on demand, and plays it. When preloading
 * ends, the Java listener is notified first and the native callback second.
 */
package cn.fenvotor.PianoTilesDontStepWhitePianoTiles;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SoundNotePlayer {

	/**
	 * A device model containing GT-I9100 gets a pool with 3 streams; every other model gets 5.
	 */
	private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;
	private static final int MAX_SIMULTANEOUS_STREAMS_I9100 = 3;
	private static final float SOUND_RATE = 1.0f;
	private static final int SOUND_PRIORITY = 1;
	private static final int SOUND_QUALITY = 5;
	/**
	 * A failed load is marked with -1, and a returned id of 0 is mapped to -1 as well.
	 */
	private static final int INVALID_SOUND_ID = -1;
	private static final String MUSIC_FOLDER = "music";

	private static SoundPool mSoundPool = null;
	private static Activity mActivity = null;

	private static OnPreloadComplementedListener mPreloadListener = null;
	/**
	 * Both the preload thread and the play threads use this map; preloadEffect adds class-level
	 * locking so the check and the put happen as one step.
	 */
	private static Map<String, Integer> mPathSoundIDMap = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * These are the base volumes; doPlayEffect scales them by gain and pan.
	 */
	private static float mLeftVolume = 0.5f;
	private static float mRightVolume = 0.5f;
	private static boolean mIsPreloading = false;
	
	//初始化函数
	public static void init(Activity activity) {
		mActivity = activity;
		// Ids belong to the pool that loaded them: a new activity gets a new pool, so the old one
		// is released and its ids are forgotten.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mPathSoundIDMap.clear();

		String deviceModel = Cocos2dxHelper.getDeviceModel();
		if (deviceModel.indexOf("GT-I9100") != -1) {
			mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_I9100,
					AudioManager.STREAM_MUSIC,SOUND_QUALITY);
		}else{			
			mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
					AudioManager.STREAM_MUSIC, SOUND_QUALITY);
		}
	}
	
	//仅被 AppActivity 的 onCreat 函数调用
	public static void startPreload() {
		// While this is true, playSound drops every request. It is set before the thread starts,
		// so a preload that finishes at once still clears it.
		SoundNotePlayer.mIsPreloading = true;
		new Thread(new PreloadSoundRunnable()).start();
	}
	
	public static void playSound(String path) {
		if(! mIsPreloading) {
			new Thread(new PlaySoundRunnable(path)).start();
		}
	}

	public static void setOnPreloadComplementedListener(OnPreloadComplementedListener listener) {
		mPreloadListener = listener;
	}

	/**
	 * The list has three groups of seven names, and each name maps to a file such as music/11.mp3.
	 */
	private static String[] Notes = new String[] { 
		"11", "12", "13", "14", "15", "16", "17",
		"21", "22", "23", "24", "25", "26", "27",
		"31", "32", "33", "34", "35", "36", "37" 
		};

	static class PreloadSoundRunnable implements Runnable {
		@Override
		public void run() {
			try {
				for (int i = 0; i < Notes.length; i++) {
					// If init never ran, nothing is loaded, but the listener and the native
					// callback are still invoked.
					if (mSoundPool != null) {
						String path = MUSIC_FOLDER + "/" + Notes[i] + ".mp3";
						preloadEffect(path);
					}
				}

				if (mPreloadListener != null) {
					mPreloadListener.onComplemented();
				}

				onPreloadCompleted();

				// The flag is cleared on success and on exception alike, so playSound does not
				// stay blocked. A throwing listener, however, skips onPreloadCompleted.
				mIsPreloading = false;
			} catch (Exception e) {
				e.printStackTrace();
				mIsPreloading = false;
			}
		}
	}

	static class PlaySoundRunnable implements Runnable {
		String mPath = null;

		public PlaySoundRunnable(String path) {
			mPath = path;
		}

		@Override
		public void run() {
			try {
				Integer soundID = mPathSoundIDMap.get(mPath);
				if (soundID != null) {
					// With no loop, pitch 1, pan 0 and gain 1, both channels play at 0.5 and the
					// rate is 1.0.
					doPlayEffect(soundID, false, 1.0f, 0.0f, 1.0f);
				} else {
					// On a cache miss the file is loaded now; if the load fails, the id is -1 and
					// nothing plays.
					soundID = preloadEffect(mPath);
					if (soundID != INVALID_SOUND_ID) {
						doPlayEffect(soundID, false, 1.0f, 0.0f, 1.0f);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Because the method is static synchronized, two threads that miss on the same path cannot
	 * both load it. Failed loads are not cached, so they are tried again on the next request.
	 */
	private static synchronized int preloadEffect(String pPath) {
		Integer soundID = mPathSoundIDMap.get(pPath);
		if (soundID == null) { //还没加过的步骤
			//从Asset文件夹中，把音乐文件添加到SoundPool中，并返回这个音乐的唯一标识（即soundID）
			soundID = createSoundIDFromAsset(pPath); 
			if (soundID != INVALID_SOUND_ID) {
				//添加一个 Path-SoundID 映射，这样就不用重复load同样内容的音乐文件了
				mPathSoundIDMap.put(pPath, soundID); 
			}
		}
		return soundID;
	}

	//根据音乐文件的路径字符串，把音乐文件加载到SoundPool，并返回标识音乐文件的整型soundID
	private static int createSoundIDFromAsset(String pPath) { 
		int soundID = INVALID_SOUND_ID;
		try {
			// A path starting with / is read from the file system; any other path is opened as an
			// asset.
			if (pPath.startsWith("/")) {
				soundID = mSoundPool.load(pPath, 0);
			} else {
				AssetFileDescriptor assetFileDescriptor = mActivity.getAssets().openFd(pPath);
				soundID = mSoundPool.load(assetFileDescriptor,0);
				// SoundPool keeps its own copy of the descriptor.
				assetFileDescriptor.close();
			}
			
		} catch (Exception e) {
			soundID = INVALID_SOUND_ID;
			Log.e("SoundManagerService", "error: " + e.getMessage(), e);
		}
		// Ensure that index is non-zero
		if (soundID == 0) {
			soundID = INVALID_SOUND_ID;
		}
		
		return soundID;
	}

	private static int doPlayEffect(int soundId, boolean pLoop, float pitch,
			float pan, float gain) {
		// A positive pan lowers the left channel and a negative pan lowers the right one. For
		// example, pan 0.5 with gain 1 gives left 0.25 and right 0.5.
		float leftVolume = mLeftVolume * gain * (1 - clamp(pan, 0f, 1f));
		float rightVolume = mRightVolume * gain * (1 - clamp(-pan, 0f, 1f));

		float soundRate = SOUND_RATE * pitch;
		// SoundPool accepts playback rates from 0.5 to 2.0.
		soundRate = clamp(soundRate, 0.5f, 2f);

		// A loop value of -1 repeats the sound until it is stopped, and 0 plays it once.
		return mSoundPool.play(soundId, clamp(leftVolume, 0f, 1f),
				clamp(rightVolume, 0f, 1f), SOUND_PRIORITY, pLoop ? -1 : 0,
				soundRate);
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}

	public interface OnPreloadComplementedListener {
		void onComplemented();
	}

	/**
	 * This native method is called once on the preload thread at the end of each successful
	 * preload.
	 */
	public native static void onPreloadCompleted();
}
