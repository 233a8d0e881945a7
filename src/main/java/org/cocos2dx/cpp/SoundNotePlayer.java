/*
 * Plays short note sounds through one shared SoundPool. init creates the pool for an activity.
 * startPreload loads every note file on a background thread, and playSound calls are dropped while
 * that runs. Otherwise each playSound call starts a thread that looks up or loads the sound's id
 * and plays it once. Loaded ids are cached by path in a map shared by these threads, and
 * preloadEffect is synchronized so a path is loaded again only if its earlier load failed.
 */
package org.cocos2dx.cpp;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SoundNotePlayer {
    private static final String MUSIC_FOLDER = "music";

    private static final int SOUND_PRIORITY = 1;

    private static final int SOUND_QUALITY = 5;

    private static final float SOUND_RATE = 1f;

    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

    private static final int MAX_SIMULTANEOUS_STREAMS_I9100 = 3;

    private static final int INVALID_SOUND_ID = -1;

    private static Cocos2dxActivity mActivity = null;

    private static SoundPool mSoundPool = null;

    /**
     * Base names of the note files; PreloadRunnable turns each into a path such as music/11.mp3.
     */
    private static String Notes[] = {
            "11", "12", "13", "14", "15", "16", "17",
            "21", "22", "23", "24", "25", "26", "27",
            "31", "32", "33", "34", "35", "36", "37" };


    /**
     * Maps a path to its SoundPool id and holds only loads that succeeded; init clears it along
     * with the old pool.
     */
    private static Map<String, Integer> mPathSoundIDMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Base channel volumes; no method here changes them, so a centred play at full gain uses 0.5
     * on each side.
     */
    private static float mLeftVolume = 0.5f;
    private static float mRightVolume= 0.5f;

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Paths starting with / are read from the file system, all others from the app's assets.
     * SoundPool returns 0 for a failed load, and that result is mapped to INVALID_SOUND_ID, as is
     * any exception thrown here.
     */
    private static int createSoundIDFromAsset(String path) {
        int soundID = INVALID_SOUND_ID;
        try {
            if (path.startsWith("/")) {
                soundID = mSoundPool.load(path, 0);
            } else {
                AssetFileDescriptor assetFileDescritor = mActivity.getAssets()
                        .openFd(path);
                soundID = mSoundPool.load(assetFileDescritor, 0);
                // SoundPool keeps its own copy of the descriptor.
                assetFileDescritor.close();
            }
        } catch (Exception e) {
            Log.e("SoundManagerService", "error: " + e.getMessage(), e);
        }

        if (soundID == 0) {
            soundID = INVALID_SOUND_ID;
        }

        return soundID;
    }

    /**
     * Scales the base volumes by gain and pan, then clamps them: pan 0 leaves both sides at 0.5,
     * pan 1 gives left 0.5*(1-1)=0 and right 0.5, and pan -1 mutes the right side instead. Pitch
     * is kept within 0.5 to 2, loop becomes -1 (repeat) or 0 (play once), and the stream id from
     * play is returned.
     */
    private static int doPlayEffect(int soundId, boolean loop, float pitch,
                                    float pan, float gain) {
        float left = SoundNotePlayer.mLeftVolume * gain * (1 - clamp(pan, 0.0f, 1.0f));
        float right = SoundNotePlayer.mRightVolume * gain * (1 - clamp(-pan, 0.0f, 1.0f));
        pitch = clamp(pitch * SOUND_RATE, 0.5f, 2.0f);
        left = clamp(left, 0.0f, 1.0f);
        right = clamp(right, 0.0f, 1.0f);

        return mSoundPool.play(soundId, left, right, SOUND_PRIORITY,
                loop ? -1 : 0, pitch);
    }

    static class PlayEffectRunnable implements Runnable {
        String path = null;
        public PlayEffectRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {

                // Reads the cache without the lock first; on a miss preloadEffect loads the file,
                // and a failed load ends the call without sound.
                Integer soundId = mPathSoundIDMap.get(path);
                if (soundId == null) {
                    soundId = SoundNotePlayer.preloadEffect(path);
                    if (soundId == INVALID_SOUND_ID) {
                        return;
                    }
                }

                SoundNotePlayer.doPlayEffect(soundId, false, 1, 0, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    static class PreloadRunnable implements Runnable {

        @Override
        public void run() {
            try {
                for(int i = 0; i < SoundNotePlayer.Notes.length; i++){
                    // If init hasn't run, no note is loaded, but the listener is still called
                    // afterwards.
                    if(mSoundPool != null){
                        SoundNotePlayer.preloadEffect(MUSIC_FOLDER + "/" + SoundNotePlayer.Notes[i] + ".mp3");
                    }
                }
                // The listener runs before mIsPreloading is cleared, so playSound calls made from
                // it are still dropped.
                if(mPreloadListener != null)
                    mPreloadListener.onComplemented();

                mIsPreloading = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception clears the flag but skips the listener.
                mIsPreloading = false;
            }

         }
    }

    /**
     * Must run before any play or preload, since without a pool every load fails and nothing
     * plays.
     */
    public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
        // Ids belong to the pool that loaded them: a new activity gets a new pool, so the old one
        // is released and its ids are forgotten.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        mPathSoundIDMap.clear();
        String deviceModel = Cocos2dxHelper.getDeviceModel();
        // The GT-I9100 gets fewer simultaneous streams
        if (deviceModel.indexOf("GT-I9100") != -1) {
            mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_I9100,
                    AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        } else {
            mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
                    AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        }
    }

    /**
     * Calls are dropped, not queued, while a preload runs; otherwise each call gets its own
     * thread, so loading never blocks the caller.
     */
    public static void playSound(String path) {

        if(mIsPreloading)
            return;

        new Thread(new PlayEffectRunnable(path)).start();

    }

    /**
     * Synchronized so the cache check and put can't interleave between the play and preload
     * threads; a failed load isn't cached, so the next call for that path tries again.
     */
    private static synchronized int preloadEffect(String path) {

        Integer soundId = mPathSoundIDMap.get(path);
        if (soundId == null) {
            soundId = createSoundIDFromAsset(path);
            if (soundId != INVALID_SOUND_ID) {
                mPathSoundIDMap.put(path, soundId);
            }
        }

        return soundId;
    }

    public static void startPreload(){
        // Set before the thread starts, so a preload that finishes at once still clears it.
        mIsPreloading = true;
        new Thread(new PreloadRunnable()).start();
    }

    /**
     * Set by startPreload and cleared by PreloadRunnable; while it is set, playSound does nothing.
     */
    private static boolean mIsPreloading = false;

    private static OnPreloadComplementedListener mPreloadListener = null;

    public static void setOnPreloadComplementedListener(OnPreloadComplementedListener listener){
        mPreloadListener = listener;
    }

    public  interface OnPreloadComplementedListener {
        public void onComplemented();
    }


}
