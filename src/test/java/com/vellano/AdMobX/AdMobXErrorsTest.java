/*
 * Checks three things. Calls made before the activity exists, or before a unit id is set, do
 * nothing. Empty unit ids fail as invalid requests. Each ad listener turns error codes into named
 * native calls.
 */
package com.vellano.AdMobX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.obsavik.hpspot.natives.NativeGame;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobXErrorsTest {
	/**
	 * Calls every public entry point once. The 100 s update is long enough to pass any refresh
	 * timer, and the looper is then drained so posted work runs.
	 */
	private static void showHideAndUpdateEverything() {
		AdMobXBridge.showBannerTop();
		AdMobXBridge.showBannerBottom();
		AdMobXBridge.hideBanner();
		AdMobXBridge.showBoxPause();
		AdMobXBridge.hideBoxPause();
		AdMobXBridge.showBoxExit();
		AdMobXBridge.hideBoxExit();
		AdMobXBridge.cacheInterstitial();
		AdMobXBridge.showInterstitial();
		AdMobXBridge.update(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callsBeforeInitOrUnitIdDoNothingAndFailedLoadsReachNativeByName() {
		// No activity exists yet, so these ids are expected to create nothing, as the null checks
		// below confirm.
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdMobXBridge.setAdUnitIdBoxPause("pause");
		AdMobXBridge.setAdUnitIdBoxExit("exit");
		AdMobXBridge.setAdUnitIdInterstitial("interstitial");
		showHideAndUpdateEverything();
		assertNull(AdMobXBridge.s_adBannerView);
		assertNull(AdMobXBridge.s_adInterstitial);

		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Ids given before the activity existed add no views later. The engine layout stays empty
		// and nothing is reported.
		showHideAndUpdateEverything();
		assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
		assertTrue(NativeGame.calls.isEmpty());

		// An empty ad unit id is refused as an invalid request.
		AdMobXBridge.setAdUnitIdBanner("");
		AdMobXBridge.setAdUnitIdBoxPause("");
		AdMobXBridge.setAdUnitIdBoxExit("");
		AdMobXBridge.setAdUnitIdInterstitial("");
		// Among the three banner-named failures, the pause box and exit box come from their
		// setters, and the banner comes from this show plus the update. The exit box reports its
		// failure even though it does not report success.
		AdMobXBridge.showBannerBottom();
		AdMobXBridge.update(0);
		AdMobXBridge.cacheInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		String invalid = "bannerViewDidFailToReceiveAdWithError(ERROR_CODE_INVALID_REQUEST)";
		assertEquals(Arrays.asList(invalid, invalid, invalid,
				"interstitialDidFailToReceiveAdWithError(ERROR_CODE_INVALID_REQUEST)"), NativeGame.calls);
		// A failed load leaves the banner GONE despite the show.
		assertEquals(View.GONE, AdMobXBridge.s_adBannerView.getVisibility());

		NativeGame.calls.clear();
		// Each listener is taken from its view so that failures can be fired directly, without a
		// real load.
		AdListener[] listeners = { AdMobXBridge.s_adBannerView.getAdListener(), AdMobXBridge.s_adBoxPauseView.getAdListener(),
				AdMobXBridge.s_adBoxExitView.getAdListener(), AdMobXBridge.s_adInterstitial.getAdListener() };
		for (AdListener listener : listeners) {
			// Codes 0, 2 and 3 are expected to map to internal, network and no-fill errors. Any
			// other code, such as 99, maps to unknown.
			listener.onAdFailedToLoad(0);
			listener.onAdFailedToLoad(2);
			listener.onAdFailedToLoad(3);
			listener.onAdFailedToLoad(99);
		}
		for (int i = 0; i < listeners.length; i++) {
			// Listeners 0 to 2 (banner, pause, exit) use the banner prefix. Listener i owns calls
			// 4i to 4i+3, so the interstitial at i = 3 owns calls 12 to 15.
			String call = i < 3 ? "bannerViewDidFailToReceiveAdWithError(" : "interstitialDidFailToReceiveAdWithError(";
			assertEquals(Arrays.asList(call + "ERROR_CODE_INTERNAL_ERROR)", call + "ERROR_CODE_NETWORK_ERROR)",
					call + "ERROR_CODE_NO_FILL)", call + "ERROR_CODE_UNKNOWN)"), NativeGame.calls.subList(4 * i, 4 * i + 4));
		}
	}
}
