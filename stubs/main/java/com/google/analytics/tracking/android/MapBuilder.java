// Stand-in for Google Analytics' MapBuilder (v3): builds an event hit's parameters under the
// protocol's keys, leaving the value out when there is none.
package com.google.analytics.tracking.android;

import java.util.Map;
import java.util.TreeMap;

public class MapBuilder {
	private final Map<String, String> mMap = new TreeMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.mMap.put("&t", "event");
		builder.mMap.put("&ec", category);
		builder.mMap.put("&ea", action);
		builder.mMap.put("&el", label);
		if (value != null) {
			builder.mMap.put("&ev", value.toString());
		}
		return builder;
	}

	public Map<String, String> build() {
		return new TreeMap<String, String>(mMap);
	}
}
