// Stand-in for the cocos2d-x engine's activity: it loads the game's native library and gives the
// game a FrameLayout as its content. The engine itself (GL view, renderer, input) is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This library name is fixed, while the engine reads it from the manifest's lib_name
		// entry.
		System.loadLibrary("cocos2dcpp");
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
