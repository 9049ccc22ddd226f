package com.vellano.AdMobX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obsavik.hpspot.natives.NativeGame;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// At 420dpi the 50dp slide is 131px and its step 13px, so the last step overshoots and is clamped.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class AdMobXBannerRulesTest {
	/**
	 * A top banner slides on its top margin, and a bottom banner on its bottom margin.
	 */
	private static int topMargin(AdView banner) {
		return ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin;
	}

	private static void update(int times, float fTimeStep) {
		for (int i = 0; i < times; i++) {
			AdMobXBridge.update(fTimeStep);
		}
	}

	@Test
	public void slideClampsAtBothEndsShowRestartsAHideAndOnlyVisibleTimeRefreshes() {
		Robolectric.buildActivity(AppActivity.class).setup();
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdView banner = AdMobXBridge.s_adBannerView;
		AdMobXBridge.showBannerTop();
		// The first update after a show starts the load, and the load's callback arrives when the
		// main looper idles.
		update(1, 0);
		// Loaded: the refresh timer is at 60 s less 15 s for the show that the load replays.
		shadowOf(Looper.getMainLooper()).idle();
		update(10, 0);
		// From -131, ten 13px steps reach -131 + 130 = -1.
		assertEquals(-1, topMargin(banner));
		update(2, 0);
		// The eleventh step would reach 12, so it is clamped to 0, and the next one stays at 0.
		assertEquals(0, topMargin(banner));

		AdMobXBridge.hideBanner();
		update(3, 0);
		// Three steps of 13px out from 0 give -39.
		assertEquals(-39, topMargin(banner));
		AdMobXBridge.showBannerTop(); // 30 s left
		update(1, 0);
		// A show in the middle of a slide-out starts over from the hidden end: -131 + 13 = -118.
		assertEquals(-118, topMargin(banner));
		update(10, 0);

		AdMobXBridge.hideBanner();
		update(10, 0);
		assertEquals(-130, topMargin(banner));
		assertEquals(View.VISIBLE, banner.getVisibility());
		update(1, 0);
		assertEquals(-131, topMargin(banner));
		// The banner goes GONE only on the step that reaches the hidden end.
		assertEquals(View.GONE, banner.getVisibility());

		// Hidden time does not count, and a show takes off 15 s more: 15 s of visible time are left.
		NativeGame.calls.clear();
		update(1, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		AdMobXBridge.showBannerTop();
		update(1, 14.5f);
		update(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeGame.calls.isEmpty());
		// This second crosses the 15 s, and the reload goes out on the update that follows.
		update(1, 1);
		update(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("bannerViewDidReceiveAd()"), NativeGame.calls);
	}
}
