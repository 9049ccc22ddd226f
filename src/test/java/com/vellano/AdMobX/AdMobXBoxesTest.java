/*
 * Covers the pause box, the exit box and the interstitial. Unlike the banner, a box starts loading
 * as soon as its unit id is set. It shows centred and hides at once, with no slide. An
 * interstitial is shown only after a cache call has loaded one.
 */
package com.vellano.AdMobX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obsavik.hpspot.natives.NativeGame;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobXBoxesTest {
	@Before
	public void startApp() {
		// The bridge keeps the first activity of the process; later ones leave it as it is.
		Robolectric.buildActivity(AppActivity.class).setup();
		// Cleared so that each test's assertions see only the calls it caused.
		NativeGame.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShownCentred(AdView box) {
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
	}

	@Test
	public void pauseBoxLoadsAtOnceShowsHidesAndRefreshesAfterVisibleTime() {
		// Setting the unit id alone adds the view to s_layout and starts a load. The receipt is
		// reported under the banner's callback name.
		AdMobXBridge.setAdUnitIdBoxPause("pause");
		AdView box = AdMobXBridge.s_adBoxPauseView;
		assertSame(AdMobXBridge.s_layout, box.getParent());
		idle();
		assertEquals(Arrays.asList("bannerViewDidReceiveAd()"), NativeGame.calls);
		assertEquals(View.GONE, box.getVisibility());

		AdMobXBridge.showBoxPause();
		assertShownCentred(box);
		// 60 s, less 15 s for the show
		AdMobXBridge.update(44.5f);
		AdMobXBridge.update(1);
		idle();
		assertEquals(1, NativeGame.calls.size());
		AdMobXBridge.update(0);
		idle();
		assertEquals(2, NativeGame.calls.size());

		// Hiding takes effect at once, with no update needed.
		AdMobXBridge.hideBoxPause();
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void exitBoxShowsAndHidesAndItsLoadIsNotReported() {
		AdMobXBridge.setAdUnitIdBoxExit("exit");
		AdView box = AdMobXBridge.s_adBoxExitView;
		assertSame(AdMobXBridge.s_layout, box.getParent());
		idle();
		// The exit box loads too, but its receipt is not reported to native code.
		assertTrue(NativeGame.calls.isEmpty());

		AdMobXBridge.showBoxExit();
		assertShownCentred(box);
		AdMobXBridge.hideBoxExit();
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyOnceCachedAndReportsItsScreen() {
		AdMobXBridge.setAdUnitIdInterstitial("interstitial");
		// Showing before any cache call does nothing and reports nothing.
		AdMobXBridge.showInterstitial();
		idle();
		assertTrue(NativeGame.calls.isEmpty());

		AdMobXBridge.cacheInterstitial();
		idle();
		AdMobXBridge.showInterstitial();
		// The first show uses the cached ad and reports its screen opening and closing. The second
		// has nothing cached and adds no call.
		AdMobXBridge.showInterstitial();
		assertEquals(Arrays.asList("interstitialDidReceiveAd()", "interstitialWillPresentScreen()",
				"interstitialWillDismissScreen()"), NativeGame.calls);
	}
}
