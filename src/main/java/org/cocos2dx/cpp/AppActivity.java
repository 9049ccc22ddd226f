/*
 * Hosts the game engine's activity and passes its lifecycle on to the native-feature bridges. Each
 * bridge is joined in onCreate. Two bridges hear of start and stop. Activity results are offered
 * to bridges one at a time. All bridges are torn down before the activity itself.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.vellano.AdMobX.AdMobXBridge;
import com.vellano.AnalyticsX.AnalyticsXBridge;
import com.vellano.GameCenterX.GameCenterXBridge;
import com.vellano.ParseX.ParseXBridge;
import com.vellano.ViralX.ViralXBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every bridge's activity side is joined here, once the engine's layout exists.
		AdMobXBridge.initAdMobXBridge(this, mFrameLayout);
		AnalyticsXBridge.initAnalyticsXBridge(this);
		GameCenterXBridge.initGameCenterXBridge(this);
		ParseXBridge.initParseXBridgeActivity(this);
		ViralXBridge.initViralXBridge(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsXBridge.onActivityStart();
		GameCenterXBridge.onActivityStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsXBridge.onActivityStop();
		GameCenterXBridge.onActivityStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The game-services bridge sees the result first. Because && short-circuits, a result it
		// claims never reaches the Parse bridge, and the superclass gets only a result that
		// neither bridge claims.
		if (!GameCenterXBridge.onActivityResult(requestCode, resultCode, data)
				&& !ParseXBridge.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Every bridge lets go of this activity before the superclass tears the engine down, so an
		// activity created later is joined afresh, as the tests rely on.
		AdMobXBridge.destroyAdMobXBridge();
		GameCenterXBridge.destroyGameCenterXBridge();
		ParseXBridge.destroyParseXBridge();
		ViralXBridge.destroyViralXBridge();
		super.onDestroy();
	}
}
