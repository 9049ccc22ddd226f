/*
 * Checks the game-services bridge against its sign-in helper. setup makes the bridge ready. A
 * screen asked for before sign-in opens only after the user answers the sign-in activity that the
 * helper starts. Sign-in results and sign-out reach native code through NativeGame.calls. Score,
 * unlock and increment requests appear in the "Games" log. Each test destroys its activity
 * afterwards so the bridge lets go of its activity and helper.
 */
package com.vellano.GameCenterX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCenterXBridgeTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		NativeGame.calls.clear();
	}

	@After
	public void destroyApp() {
		// The bridge lets go of its activity and helper, so the next test starts afresh.
		controller.pause().stop().destroy();
	}

	/** Answers the sign-in activity that the helper started, as the user would. */
	private void answerSignIn(int resultCode) {
		// receiveResult feeds the answer back through onActivityResult, which AppActivity offers
		// to this bridge first.
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.intent.getAction());
		shadowOf(activity).receiveResult(signIn.intent, resultCode, null);
	}

	/** Checks that the next view started is the given screen, for result 77778. */
	private void assertOpened(String action, String id) {
		// Each screen opened by the bridge is expected under request code 77778, which the
		// assertion below checks.
		IntentForResult view = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, view.intent.getAction());
		assertEquals(id, view.intent.getStringExtra(Games.EXTRA_ID));
		assertEquals(77778, view.requestCode);
	}

	private static String gamesLog() {
		// The whole log comes back as one string so tests can search it for substrings. It is "[]"
		// when nothing was logged.
		return ShadowLog.getLogsForTag("Games").toString();
	}

	@Test
	public void signInThroughTheActivityIsToldAndKeptAcrossARestartUntilSignOut() {
		GameCenterXBridge.setup();
		// The bridge is ready right after setup, before any sign-in.
		assertTrue(GameCenterXBridge.isReady());
		GameCenterXBridge.displayAchievements();
		answerSignIn(Activity.RESULT_OK);
		// The expected calls trace as follows: the answered sign-in gives onSignIn(true), the
		// restart gives another with no new prompt, reSignIn gives a third, and signOut gives
		// onSignOut(true).
		controller.pause().stop().restart().resume();
		GameCenterXBridge.reSignIn();
		GameCenterXBridge.signOut();
		assertEquals(Arrays.asList("onSignIn(true)", "onSignIn(true)", "onSignIn(true)", "onSignOut(true)"), NativeGame.calls);
	}

	@Test
	public void leaderboardsOpenAsAskedAndScoresAreSubmitted() throws InterruptedException {
		GameCenterXBridge.setup();
		GameCenterXBridge.displayLeaderboard("weekly");
		answerSignIn(Activity.RESULT_OK);
		assertOpened("com.google.android.gms.games.SHOW_LEADERBOARD", "weekly");
		// Once signed in, a screen opens at once with no sign-in prompt.
		GameCenterXBridge.displayGameCenter();
		assertOpened("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", null);
		GameCenterXBridge.submitScore("weekly", 120);
		assertTrue(gamesLog().contains("submitScore weekly 120"));

		// The game thread submits twice before the UI thread runs either.
		Thread game = new Thread(() -> {
			GameCenterXBridge.submitScore("weekly", 130);
			GameCenterXBridge.submitScore("daily", 140);
		});
		game.start();
		game.join();
		// Draining the main looper runs the work posted from the game thread. Only the later
		// weekly score is checked afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gamesLog().contains("submitScore weekly 130"));
	}

	@Test
	public void achievementsOpenAfterSignInAndAreUnlockedAndIncremented() {
		GameCenterXBridge.setup();
		GameCenterXBridge.displayAchievements();
		answerSignIn(Activity.RESULT_OK);
		assertOpened("com.google.android.gms.games.SHOW_ACHIEVEMENTS", null);
		GameCenterXBridge.unlock("first-win");
		GameCenterXBridge.increment("hundred-wins", 3);
		assertTrue(gamesLog().contains("unlock first-win"));
		assertTrue(gamesLog().contains("increment hundred-wins 3"));
	}

	@Test
	public void viewAskedForOpensOnceAfterASignInThatFailedFirst() {
		GameCenterXBridge.setup();
		GameCenterXBridge.displayGameCenter();
		answerSignIn(Activity.RESULT_CANCELED);
		// A cancelled sign-in opens nothing and reports onSignIn(false).
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Asking again starts a fresh sign-in. When that succeeds, the screen opens.
		GameCenterXBridge.displayGameCenter();
		answerSignIn(Activity.RESULT_OK);
		assertOpened("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", null);
		controller.pause().stop().restart().resume();
		// A restart signs in again without a prompt, but it does not reopen the screen already
		// shown.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("onSignIn(false)", "onSignIn(true)", "onSignIn(true)"), NativeGame.calls);
	}

	@Test
	public void callsDoNothingBeforeSetupAndScoresWaitForSignIn() {
		GameCenterXBridge.displayGameCenter();
		GameCenterXBridge.displayLeaderboard("weekly");
		GameCenterXBridge.displayAchievements();
		GameCenterXBridge.submitScore("weekly", 120);
		GameCenterXBridge.unlock("first-win");
		GameCenterXBridge.increment("hundred-wins", 3);
		// Before setup, even the helper's own request code is refused, so AppActivity would offer
		// the result on to the Parse bridge.
		assertFalse(GameCenterXBridge.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_OK, null));

		GameCenterXBridge.setup();
		GameCenterXBridge.submitScore("weekly", 120);
		GameCenterXBridge.unlock("first-win");
		GameCenterXBridge.increment("hundred-wins", 3);
		// After setup but before sign-in, these requests neither start a sign-in nor reach the
		// log.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(NativeGame.calls.isEmpty());
		assertEquals("[]", gamesLog());
	}
}
