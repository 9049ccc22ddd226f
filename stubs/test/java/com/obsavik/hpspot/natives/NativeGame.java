// Stand-in for the game's native code (C++ behind JNI), which is not part of this project: the
// Shadow* classes beside it answer the bridges' native methods under Robolectric. Each call is
// recorded in order with its arguments; the strings the game would give are set as the game
// would set them, and isGameCenterSignedIn answers from the last onSignIn or onSignOut.
package com.obsavik.hpspot.natives;

import java.util.ArrayList;
import java.util.List;

public final class NativeGame {
	public static final List<String> calls = new ArrayList<String>();
	public static String androidAppId = "";
	public static String facebookPageToLike = "";
	public static String privacyPolicyUrl = "";
	public static String screenShotPanelScore = "";
	public static String screenShotPanelTitle = "";
	static boolean gameCenterSignedIn = false;

	static void called(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
	}
}
