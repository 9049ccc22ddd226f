// Stand-in for Google Analytics' EasyTracker (v3): no hits leave the device; each activity start,
// stop and sent hit is logged under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static EasyTracker s_instance = null;

	public static EasyTracker getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new EasyTracker();
		}
		return s_instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, "send " + params);
	}
}
