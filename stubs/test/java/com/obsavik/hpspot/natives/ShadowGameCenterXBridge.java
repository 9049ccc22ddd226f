// Stand-in for the game's native code behind GameCenterXBridge; see NativeGame.
package com.obsavik.hpspot.natives;

import com.vellano.GameCenterX.GameCenterXBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCenterXBridge.class)
public class ShadowGameCenterXBridge {
	@Implementation
	protected static void onSignIn(boolean signedIn) {
		NativeGame.called("onSignIn", signedIn);
		NativeGame.gameCenterSignedIn = signedIn;
	}

	@Implementation
	protected static void onSignOut(boolean signedOut) {
		NativeGame.called("onSignOut", signedOut);
		NativeGame.gameCenterSignedIn = !signedOut;
	}

	@Implementation
	protected static boolean isGameCenterSignedIn() {
		return NativeGame.gameCenterSignedIn;
	}
}
