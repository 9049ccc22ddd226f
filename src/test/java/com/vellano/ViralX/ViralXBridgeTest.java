/*
 * Checks the viral bridge by inspecting the intents the activity starts and the dialogs it shows:
 * sharing screenshots, rating, liking, the privacy policy and opening other games. Static
 * NativeGame fields supply the store id, page name, screenshot paths and policy URL. Each test
 * destroys its activity so that the next test's activity is joined.
 */
package com.vellano.ViralX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obsavik.hpspot.natives.NativeGame;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViralXBridgeTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		NativeGame.calls.clear();
		// These fields are static, so they are set in every test before the bridge builds its
		// store and page links from them.
		NativeGame.androidAppId = "com.obsavik.hpspot";
		NativeGame.facebookPageToLike = "hpspotgame";
	}

	@After
	public void destroyApp() {
		// The bridge lets go of its activity, so the next test's activity is joined.
		controller.pause().stop().destroy();
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertViewed(String url) {
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	private void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** The game's screenshot file, as the game saves it. */
	private static String screenshot(String panel) throws IOException {
		// The file's content is "PNG " plus the panel name, so each copy can be matched to its
		// source.
		File file = File.createTempFile(panel, ".png");
		Files.write(file.toPath(), ("PNG " + panel).getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private static void click(AlertDialog dialog, int button) {
		// Idling after the click lets any posted work, such as starting an activity, run before
		// the assertions.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenshotIsCopiedToPicturesAndSharedWithTheText() throws Exception {
		// With storage mounted, each screenshot is expected to be copied into Pictures/GameStudio
		// and shared from there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NativeGame.screenShotPanelScore = screenshot("score");
		NativeGame.screenShotPanelTitle = screenshot("title");
		ViralXBridge.shareScore("My score");
		ViralXBridge.shareTitle("My title");

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The latest share comes first.
		for (String name : Arrays.asList("Title", "Score")) {
			Intent share = nextStarted();
			File copy = new File(pictures, "GameStudio/Panel" + name + ".png");
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("image/png", share.getType());
			// For example, on the "Title" pass the copy is Pictures/GameStudio/PanelTitle.png, the
			// text is "My title" and the copied content is "PNG title".
			assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals("My " + name.toLowerCase(), share.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals("PNG " + name.toLowerCase(), new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void withoutMountedStorageTheShareIsPlainText() {
		// With storage unmounted, the share carries text only and no stream.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ViralXBridge.shareScore("My score");
		Intent share = nextStarted();
		assertEquals("text/plain", share.getType());
		assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void rateIsToldThenTheStorePageOpens() {
		ViralXBridge.goToRate();
		// The rating is reported to native code, and then the store page opens.
		assertEquals(Arrays.asList("onViralRated()"), NativeGame.calls);
		assertViewed("market://details?id=com.obsavik.hpspot");

		// No store app can open the link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// When no app can open the link, the call is expected to start nothing and not throw.
		ViralXBridge.goToRate();
		assertNull(nextStarted());
	}

	@Test
	public void likeOpensTheFacebookAppWhenInstalledElseTheWebPage() {
		ViralXBridge.goToLike();
		assertViewed("http://m.facebook.com/hpspotgame");
		// Once this package is installed, like switches from the web page to the app-scheme link.
		// Both calls report onViralLiked().
		installPackage("com.facebook.katana");
		ViralXBridge.goToLike();
		assertViewed("fb://page/hpspotgame");
		assertEquals(Arrays.asList("onViralLiked()", "onViralLiked()"), NativeGame.calls);
	}

	@Test
	public void offersActOnlyOnTheirNowButton() {
		ViralXBridge.offerToRate();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Like this App?", shadowOf(rate).getTitle());
		assertFalse(shadowOf(rate).isCancelable());
		// The positive button closes the dialog without acting. The act-now choice is the negative
		// button, which opens the store.
		click(rate, AlertDialog.BUTTON_POSITIVE);
		assertNull(nextStarted());
		click(rate, AlertDialog.BUTTON_NEGATIVE);
		assertViewed("market://details?id=com.obsavik.hpspot");

		ViralXBridge.offerToLike();
		AlertDialog like = ShadowAlertDialog.getLatestAlertDialog();
		click(like, AlertDialog.BUTTON_POSITIVE);
		assertNull(nextStarted());
		click(like, AlertDialog.BUTTON_NEGATIVE);
		assertViewed("http://m.facebook.com/hpspotgame");
		// Only the act-now clicks report, giving one rating and one like.
		assertEquals(Arrays.asList("onViralRated()", "onViralLiked()"), NativeGame.calls);
	}

	@Test
	public void privacyPolicyOpensTheGamesUrl() {
		NativeGame.privacyPolicyUrl = "https://example.com/privacy";
		// The page opened is NativeGame.privacyPolicyUrl, unchanged.
		ViralXBridge.goToPrivacyPolicy();
		assertViewed("https://example.com/privacy");
	}

	@Test
	public void moreGamesAreFoundOpenedInTheStoreAndLaunched() {
		ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		installPackage("com.example.other");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		// The installed package gets a launcher activity so the package manager can resolve its
		// launch intent.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		assertTrue(ViralXBridge.isAppInstalled("com.example.other"));
		assertFalse(ViralXBridge.isAppInstalled("com.example.missing"));

		ViralXBridge.openInAppSheet("com.example.other");
		// The referrer is percent-encoded so that its own & and = stay inside the one query
		// parameter.
		assertViewed("market://details?id=com.example.other&referrer=utm_source%3Dinhouse%26utm_medium%3Dmoregames");
		ViralXBridge.openApp("com.example.other");
		// openApp starts the launcher component found for the package.
		assertEquals(main, nextStarted().getComponent());
		ViralXBridge.openApp("com.example.missing");
		// A package that is not installed starts nothing.
		assertNull(nextStarted());
	}
}
