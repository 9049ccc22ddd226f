/*
 * Boots the app from its manifest under Robolectric, checks that the activity's content frame
 * holds three views with an ad banner first, then takes the activity through pause, stop and
 * destroy. After that it calls the bridges' static entry points and checks that the banner kept no
 * listener, that ParseX logged under its tag, and that no activity was started.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.vellano.AdMobX.AdMobXBridge;
import com.vellano.GameCenterX.GameCenterXBridge;
import com.vellano.ParseX.ParseXBridge;
import com.vellano.ViralX.ViralXBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void appStartsFromManifestJoinsTheBridgesAndLetsThemGoOnDestroy() throws Exception {
		// Robolectric creates the application class that the manifest names, so this check fails
		// if the manifest names another class; the next check reads the Parse server URL from the
		// manifest's meta-data.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AppApplication);
		assertEquals("http://localhost:1337/parse/", app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("com.parse.SERVER_URL"));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.obsavik.hpspot");
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

		// setup() runs create, start, post-create, resume and visible in turn, so the views placed
		// into the content frame already exist below.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		AppActivity activity = controller.get();
		AdMobXBridge.setAdUnitIdBanner("banner");
		AdMobXBridge.setAdUnitIdBoxPause("pause");
		AdMobXBridge.setAdUnitIdBoxExit("exit");
		GameCenterXBridge.setup();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's first child is the frame layout that Cocos2dxActivity sets as
		// content; a count of three with the AdView at index 0 pins the order in which views are
		// added to it.
		FrameLayout layout = (FrameLayout) content.getChildAt(0);
		assertEquals(3, layout.getChildCount());
		AdView banner = (AdView) layout.getChildAt(0);

		// The AdView stub clears its listener only in destroy(), so a null listener shows that the
		// banner was destroyed along with the activity.
		controller.pause().stop().destroy();
		assertNull(banner.getAdListener());
		ParseXBridge.setApplicationIdAndClientKey("app", "key");
		assertTrue(ShadowLog.getLogsForTag("ParseX").get(0).msg.contains("initParseXBridgeActivity"));
		GameCenterXBridge.displayGameCenter();
		ViralXBridge.goToPrivacyPolicy();
		// getNextStartedActivity gives null when no activity was started, so none of the bridge
		// calls made after destroy may start one.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
