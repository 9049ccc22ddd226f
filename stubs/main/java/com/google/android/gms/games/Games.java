// Stand-in for Google Play Games' leaderboards and achievements: each screen is a plain Intent
// naming the screen and its id, and each score, unlock and increment is logged under the tag
// "Games" instead of reaching the service.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	private static final String TAG = "Games";
	public static final String EXTRA_ID = "com.google.android.gms.games.ID";

	public static final class Leaderboards {
		/**
		 * The client is ignored here; real Games calls throw IllegalStateException unless it is
		 * connected.
		 */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(EXTRA_ID, leaderboardId);
		}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient apiClient, String achievementId) {
			Log.i(TAG, "unlock " + achievementId);
		}

		public static void increment(GoogleApiClient apiClient, String achievementId, int numSteps) {
			Log.i(TAG, "increment " + achievementId + " " + numSteps);
		}
	}
}
