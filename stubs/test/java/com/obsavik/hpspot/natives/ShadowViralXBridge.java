// Stand-in for the game's native code behind ViralXBridge; see NativeGame.
package com.obsavik.hpspot.natives;

import com.vellano.ViralX.ViralXBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ViralXBridge.class)
public class ShadowViralXBridge {
	@Implementation
	protected static String getAndroidAppId() {
		return NativeGame.androidAppId;
	}

	@Implementation
	protected static String getFacebookPageToLike() {
		return NativeGame.facebookPageToLike;
	}

	@Implementation
	protected static String getPrivacyPolicyUrl() {
		return NativeGame.privacyPolicyUrl;
	}

	@Implementation
	protected static String getScreenShotPanelScore() {
		return NativeGame.screenShotPanelScore;
	}

	@Implementation
	protected static String getScreenShotPanelTitle() {
		return NativeGame.screenShotPanelTitle;
	}

	@Implementation
	protected static void onViralLiked() {
		NativeGame.called("onViralLiked");
	}

	@Implementation
	protected static void onViralRated() {
		NativeGame.called("onViralRated");
	}
}
