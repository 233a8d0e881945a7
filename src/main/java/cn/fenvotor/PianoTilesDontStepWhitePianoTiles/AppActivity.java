/*
 * Runs the game on a Cocos2d-x activity, hides the system bars, and sets up ad, analytics and
 * note-sound helpers when it is created. hideSystemUI builds visibleFlags from the API level and
 * registers a visibility listener. setImmersiveMode applies those flags in onResume, 300 ms after
 * focus returns, and 3000 ms after the bars reappear. The resumed flag is set in onResume and
 * cleared in onPause, and it decides whether the back button is honoured.
 */
package cn.fenvotor.PianoTilesDontStepWhitePianoTiles;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.fenvotor.toolkit.FunctionLibrary;
import cn.fenvotor.toolkit.MobVistaAdsLibrary;

import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	
	View decorView; 
	boolean resumed = false;
	int visibleFlags = 0;
	private Handler _handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Only the window layout flag is applied here; the computed bar-hiding flags first take
		// effect when onResume calls setImmersiveMode.
		hideSystemUI();
		
		MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");
		FunctionLibrary.initData(AppActivity.this, mFrameLayout,  "ADMOB_BANNER_ID_PLACEHOLDER", "ADMOB_INTERSTITIAL_ID_PLACEHOLDER", "UMENG_APPKEY_PLACEHOLDER");
		FunctionLibrary.setAdmobSecondaryIds("ADMOB_BANNER_ID_SECONDARY_PLACEHOLDER", "ADMOB_INTERSTITIAL_ID_SECONDARY_PLACEHOLDER");
		MobVistaAdsLibrary.init(AppActivity.this, "MOBVISTA_APP_ID_PLACEHOLDER", "MOBVISTA_API_KEY_PLACEHOLDER", "MOBVISTA_UNIT_ID_PLACEHOLDER");
		
		// init must come before startPreload, because the preload thread loads into the pool that
		// init creates and skips every note while that pool is null.
		SoundNotePlayer.init(this);
		SoundNotePlayer.startPreload();
	}

	@SuppressLint("InlinedApi")
	private void hideSystemUI() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		decorView = getWindow().getDecorView();
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
					
						// When the fullscreen bit is cleared, the bars stay visible for three
						// seconds and are then hidden again; any other change reapplies the flags
						// at once.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							_handler.postDelayed(_immersiveRunable, 3000);
						} else {
							setImmersiveMode();
						}
					}
				});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// On API levels below 14 visibleFlags stays 0 and nothing is hidden.
			visibleFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// For example, on API 19 the flags combine HIDE_NAVIGATION, FULLSCREEN, the three
			// LAYOUT bits and IMMERSIVE.
			visibleFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			visibleFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
		}

	}

	/**
	 * A single instance is posted from both the visibility listener and onWindowFocusChanged.
	 */
	Runnable _immersiveRunable = new Runnable() {
		@Override
		public void run() {
			setImmersiveMode();
		}
	};

	private void setImmersiveMode() {
		// The check skips old API levels, where the flags stay 0, and any call made before
		// hideSystemUI has set decorView.
		if (visibleFlags > 0 && decorView != null) {
			decorView.setSystemUiVisibility(visibleFlags);
		}
	}
	
    @Override
    public void onResume() {
    	setImmersiveMode();
        super.onResume();
        MobclickAgent.onResume(AppActivity.this);
        // These helpers run on every return to the foreground, not just once.
        FunctionLibrary.doRequestFullAd();
        MobVistaAdsLibrary.preloadWall();
		resumed = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(AppActivity.this);
        resumed = false;
    }

	@Override
    public void onDestroy() {
        // An exception from the parent teardown is printed and swallowed instead of propagating.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	protected void onStart(){
		super.onStart();  
	}
	@Override
	protected void onStop(){
		super.onStop();  
	}
    
@Override
    public void onBackPressed() { 
		// A back press between onPause and the next onResume is ignored.
		if(resumed)
        	super.onBackPressed();
    } 

@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	
	if (visibleFlags > 0 && hasFocus) {
		
		_handler.postDelayed(_immersiveRunable, 300);
	}
}
}
