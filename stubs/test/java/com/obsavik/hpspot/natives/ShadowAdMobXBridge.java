// Stand-in for the game's native code behind AdMobXBridge; see NativeGame.
package com.obsavik.hpspot.natives;

import com.vellano.AdMobX.AdMobXBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdMobXBridge.class)
public class ShadowAdMobXBridge {
	@Implementation
	protected static void bannerViewDidReceiveAd() {
		NativeGame.called("bannerViewDidReceiveAd");
	}

	@Implementation
	protected static void bannerViewDidFailToReceiveAdWithError(String strError) {
		NativeGame.called("bannerViewDidFailToReceiveAdWithError", strError);
	}

	@Implementation
	protected static void bannerViewWillLeaveApplication() {
		NativeGame.called("bannerViewWillLeaveApplication");
	}

	@Implementation
	protected static void bannerViewWillPresentScreen() {
		NativeGame.called("bannerViewWillPresentScreen");
	}

	@Implementation
	protected static void bannerViewWillDismissScreen() {
		NativeGame.called("bannerViewWillDismissScreen");
	}

	@Implementation
	protected static void interstitialDidReceiveAd() {
		NativeGame.called("interstitialDidReceiveAd");
	}

	@Implementation
	protected static void interstitialDidFailToReceiveAdWithError(String strError) {
		NativeGame.called("interstitialDidFailToReceiveAdWithError", strError);
	}

	@Implementation
	protected static void interstitialWillLeaveApplication() {
		NativeGame.called("interstitialWillLeaveApplication");
	}

	@Implementation
	protected static void interstitialWillPresentScreen() {
		NativeGame.called("interstitialWillPresentScreen");
	}

	@Implementation
	protected static void interstitialWillDismissScreen() {
		NativeGame.called("interstitialWillDismissScreen");
	}
}
