/*
 * Forwards activity start and stop, and game events, from the cocos2d-x side to the Google
 * Analytics EasyTracker. The activity stored by initAnalyticsXBridge serves as the tracker's
 * context. It must be stored before any other method runs, because each of them dereferences it.
 */
package com.vellano.AnalyticsX;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AnalyticsXBridge {
	
	// Bridging
	private static WeakReference<Cocos2dxActivity> s_activity  = null;
	
	public static void initAnalyticsXBridge(Cocos2dxActivity activity)
	{
		// A new activity replaces the stored one, so a recreated activity is the one tracked.
		if ( s_activity == null || s_activity.get() != activity )
		{
			// A WeakReference does not keep the activity alive. After the activity is collected,
			// get() returns null and that null is passed to EasyTracker.
			s_activity = new WeakReference<Cocos2dxActivity>(activity);
		}
	}
	
	public static void onActivityStart()
	{
		EasyTracker.getInstance(s_activity.get()).activityStart(s_activity.get());
	}
	
	public static void onActivityStop()
	{
		EasyTracker.getInstance(s_activity.get()).activityStop(s_activity.get());
	}
	
	public static void reportEvent(String category, String action, String label, String value)
	{
		EasyTracker easyTracker = EasyTracker.getInstance(s_activity.get());
		// An empty value sends the event with no value. Any other value must parse as a long: "42"
		// is sent as 42L, and "4.2" makes Long.parseLong throw NumberFormatException. A null value
		// throws on length().
		if ( value.length() == 0 )
		{
			easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
		}
		else
		{
			easyTracker.send(MapBuilder.createEvent(category, action, label, Long.parseLong(value)).build());
		}
	}
}
