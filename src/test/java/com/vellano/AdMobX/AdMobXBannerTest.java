/*
 * Drives the banner ad through a real activity under Robolectric. Setting the banner unit id puts
 * an ad view, still GONE, inside the engine's layout. A show followed by one update loads the view
 * and reports the load to native code. Later updates slide the view in or out by changing its
 * bottom margin. NativeGame.calls is static and shared across tests, so it is cleared after setup.
 * The activity is destroyed after each test so the bridge lets go of it.
 */
package com.vellano.AdMobX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obsavik.hpspot.natives.NativeGame;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMobXBannerTest {
	private ActivityController<AppActivity> controller;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		// This clear keeps calls made during setup out of the lists that the tests assert.
		NativeGame.calls.clear();
	}

	@After
	public void destroyApp() {
		controller.pause().stop().destroy();
	}

	@Test
	public void bannerLoadsOnShowSlidesInReportsClicksAndSlidesOut() {
		AppActivity activity = controller.get();
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdView banner = AdMobXBridge.s_adBannerView;
		// The banner's parent is expected to be the engine's layout, which is the first child of
		// the content view.
		assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());

		AdMobXBridge.showBannerBottom();
		// The update after a show starts the load. Idling the main looper then delivers the load
		// callback.
		AdMobXBridge.update(0.016f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("bannerViewDidReceiveAd()"), NativeGame.calls);
		assertEquals(View.VISIBLE, banner.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		// 50dp at density 1, in ten steps of 5px
		for (int step = 1; step <= 10; step++) {
			AdMobXBridge.update(0.016f);
			// For example, after step 3 the margin is -50 + 15 = -35. After step 10 it is 0 and
			// the banner sits fully on screen.
			assertEquals(-50 + 5 * step, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
		}

		NativeGame.calls.clear();
		// A single click is expected to report present, leave and dismiss, in that order.
		banner.performClick();
		assertEquals(Arrays.asList("bannerViewWillPresentScreen()", "bannerViewWillLeaveApplication()",
				"bannerViewWillDismissScreen()"), NativeGame.calls);

		AdMobXBridge.hideBanner();
		for (int step = 1; step <= 10; step++) {
			// Visibility is checked before each update, so the banner stays VISIBLE through all
			// ten outward steps (0, -5, … -50). It becomes GONE only after the tenth step.
			assertEquals(View.VISIBLE, banner.getVisibility());
			AdMobXBridge.update(0.016f);
			assertEquals(-5 * step, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
		}
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void bannerHiddenBeforeItsFirstAdStaysHiddenAndDestroyDropsIt() {
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdView banner = AdMobXBridge.s_adBannerView;
		AdMobXBridge.showBannerBottom();
		// A hide before any update still lets the next update load and report the ad, but the
		// banner is never shown.
		AdMobXBridge.hideBanner();
		AdMobXBridge.update(0.016f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("bannerViewDidReceiveAd()"), NativeGame.calls);
		assertEquals(View.GONE, banner.getVisibility());

		// Only the banner was set up, and the game loop goes on after destroy.
		controller.pause().stop().destroy();
		// After destroy, these calls are expected to do nothing and not throw.
		AdMobXBridge.update(0.016f);
		AdMobXBridge.showBannerTop();
		AdMobXBridge.hideBanner();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		AdMobXBridge.setAdUnitIdBanner("banner");
		// After the new activity is set up, a new view is expected, parented to the new layout.
		assertNotSame(banner, AdMobXBridge.s_adBannerView);
		assertSame(AdMobXBridge.s_layout, AdMobXBridge.s_adBannerView.getParent());
	}
}
