/*
 * Checks the analytics bridge by reading what the tracker logs under the "EasyTracker" tag:
 * activity start and stop arrive from AppActivity, and events arrive from reportEvent.
 */
package com.vellano.AnalyticsX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsXBridgeTest {
	private ActivityController<AppActivity> controller;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/**
	 * Collects the messages logged under the tag, in log order.
	 */
	private static List<String> trackerLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void activityStartAndStopReachTheTracker() {
		// Setup has already logged the start, so stopping adds the stop after it.
		controller.pause().stop();
		assertEquals(Arrays.asList("activityStart org.cocos2dx.cpp.AppActivity", "activityStop org.cocos2dx.cpp.AppActivity"),
				trackerLog());
	}

	@Test
	public void eventsAreSentWithALongValueOrNoneForAnEmptyOne() {
		AnalyticsXBridge.reportEvent("ui", "tap", "play", "");
		AnalyticsXBridge.reportEvent("ui", "tap", "play", "5");
		// subList(1, 3) skips the start logged during setup. An empty value omits &ev, and "5" is
		// sent as &ev=5.
		assertEquals(Arrays.asList("send {&ea=tap, &ec=ui, &el=play, &t=event}", "send {&ea=tap, &ec=ui, &el=play, &ev=5, &t=event}"),
				trackerLog().subList(1, 3));
	}

	@Test
	public void aValueThatIsNotANumberThrows() {
		// The value is parsed as a number, and text that is not a number throws to the caller
		// instead of being dropped.
		assertThrows(NumberFormatException.class, () -> AnalyticsXBridge.reportEvent("ui", "tap", "play", "five"));
	}
}
