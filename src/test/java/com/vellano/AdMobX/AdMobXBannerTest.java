package com.vellano.AdMobX;

import static org.junit.Assert.assertEquals;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobXBannerTest {
	@Test
	public void bannerLoadsOnShowSlidesInReportsClicksAndSlidesOut() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdView banner = AdMobXBridge.s_adBannerView;
		assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());

		AdMobXBridge.showBannerBottom();
		AdMobXBridge.update(0.016f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("bannerViewDidReceiveAd()"), NativeGame.calls);
		assertEquals(View.VISIBLE, banner.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		// 50dp at density 1, in ten steps of 5px
		for (int step = 1; step <= 10; step++) {
			AdMobXBridge.update(0.016f);
			assertEquals(-50 + 5 * step, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
		}

		NativeGame.calls.clear();
		banner.performClick();
		assertEquals(Arrays.asList("bannerViewWillPresentScreen()", "bannerViewWillLeaveApplication()",
				"bannerViewWillDismissScreen()"), NativeGame.calls);

		AdMobXBridge.hideBanner();
		for (int step = 1; step <= 10; step++) {
			assertEquals(View.VISIBLE, banner.getVisibility());
			AdMobXBridge.update(0.016f);
			assertEquals(-5 * step, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
		}
		assertEquals(View.GONE, banner.getVisibility());
	}
}
