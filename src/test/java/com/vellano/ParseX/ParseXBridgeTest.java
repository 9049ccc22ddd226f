/*
 * Runs a local cloud server and drives score saving and ranking fetches through the Parse bridge.
 * Results come back as native calls posted to the main looper, so the tests poll and idle the
 * looper until the expected number of calls has arrived.
 */
package com.vellano.ParseX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.obsavik.hpspot.cloud.ParseCloudServer;
import com.obsavik.hpspot.natives.NativeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParseXBridgeTest {
	private static final String APPLICATION_ID = "hpspot-app";
	private ActivityController<AppActivity> controller;

	@Before
	public void startServerAndApp() throws Exception {
		// The server URL comes from the app's "com.parse.SERVER_URL" meta-data, so the bridge and
		// this server point at the same address.
		String serverUrl = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.obsavik.hpspot",
				PackageManager.GET_META_DATA).metaData.getString("com.parse.SERVER_URL");
		// The server is started before activity setup, with the same application id that the tests
		// later pass to setApplicationIdAndClientKey.
		ParseCloudServer.start(serverUrl, APPLICATION_ID);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		NativeGame.calls.clear();
	}

	/** Lets the cloud calls answer: their callbacks arrive on the main looper. */
	private static void awaitCalls(int count) throws InterruptedException {
		// Polls at most 1000 times at 10 ms each, about 10 s, and idles the looper each time so
		// posted callbacks run. It stops early once the count is reached. The assertion below then
		// fails on too few calls or too many.
		for (int i = 0; i < 1000 && NativeGame.calls.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, NativeGame.calls.size());
	}

	private static String savedId(String gameName, String playerName, int score, String objectId) throws InterruptedException {
		NativeGame.calls.clear();
		// An empty objectId asks for a new entry. The saved entry's id comes back as
		// parseGameScoreSetObjectId(id).
		ParseXBridge.doSaveScore(gameName, playerName, score, objectId);
		awaitCalls(1);
		String call = NativeGame.calls.get(0);
		assertTrue(call, call.startsWith("parseGameScoreSetObjectId("));
		// Strips the call name and the closing parenthesis. For example,
		// "parseGameScoreSetObjectId(abc)" becomes "abc".
		return call.substring("parseGameScoreSetObjectId(".length(), call.length() - 1);
	}

	@Test
	public void setupInitialisesParseAgainstTheGameServer() throws Exception {
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		ParseXBridge.doFetchRanking("nobody-plays");
		// An unknown game yields begin and done with no data rows between them.
		awaitCalls(2);
		assertEquals(Arrays.asList("parseFetchRankingSetBegin()", "parseFetchRankingSetDone()"), NativeGame.calls);
	}

	@Test
	public void scoresAreSavedAsNewEntriesAndUpdatedByObjectId() throws Exception {
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		String ann = savedId("saves", "Ann", 50, "");
		String bob = savedId("saves", "Bob", 70, "");
		assertNotEquals(ann, bob);
		// Passing Ann's id updates her existing entry and reports the same id back.
		assertEquals(ann, savedId("saves", "Ann", 90, ann));
	}

	@Test
	public void rankingIsToldRowByRowBestFirst() throws Exception {
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		String ann = savedId("ranking", "Ann", 50, "");
		String bob = savedId("ranking", "Bob", 70, "");
		NativeGame.calls.clear();
		ParseXBridge.doFetchRanking("ranking");
		awaitCalls(4);
		// Rows arrive best first, so Bob's 70 comes before Ann's 50. Each row carries the id, name
		// and score.
		assertEquals(Arrays.asList("parseFetchRankingSetBegin()", "parseFetchRankingSetData(" + bob + ", Bob, 70)",
				"parseFetchRankingSetData(" + ann + ", Ann, 50)", "parseFetchRankingSetDone()"), NativeGame.calls);
	}

	@Test
	public void aFailedCallTellsOnlyFail() throws Exception {
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		// Both calls fail on the empty game name. The save reports nothing, and the fetch reports
		// only fail, with no begin.
		ParseXBridge.doSaveScore("", "Ann", 50, "");
		ParseXBridge.doFetchRanking("");
		awaitCalls(1);
		// A further wait and idle give any late call from the failed save time to arrive before
		// the list is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("parseFetchRankingSetFail()"), NativeGame.calls);
	}

	@Test
	public void aMissingBridgeInitOnlyWarns() {
		// Destroying the activity lets go of both; a new activity brings back only its own.
		controller.pause().stop().destroy();
		// Neither init has been done. Only the activity-side warning is expected from this call.
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		Robolectric.buildActivity(AppActivity.class).setup();
		// The new activity restored its own side, so this call warns only about the application
		// side. Every entry must be at WARN level.
		ParseXBridge.setApplicationIdAndClientKey(APPLICATION_ID, "client-key");
		List<String> warnings = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ParseX")) {
			assertEquals(Log.WARN, item.type);
			warnings.add(item.msg);
		}
		assertEquals(Arrays.asList("initParseXBridgeActivity never being called!", "initParseXBridgeApplication never being called!"),
				warnings);
	}
}
