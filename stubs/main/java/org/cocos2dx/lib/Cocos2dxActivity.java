// Stand-in for the cocos2d-x engine's activity: no GL view and no native library, only the frame
// layout that the engine sets as content and that the game's views are added to.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
