// Stand-in for Google Play Games services, which no registry here serves. There is no games
// server: a submitted score is kept per leaderboard id in scores, and a leaderboard is shown as a
// plain Intent that names its id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final Object API = "games";
	public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	public static final class Leaderboards {
		public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
		public static final Map<String, Long> scores = new HashMap<>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// Keeps the last score, even a lower one, and needs no connection; real leaderboards
			// keep the best and need a connected client.
			scores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
	}
}
