// Stand-in for Amazon GameCircle, which no registry here serves: its leaderboards.
package com.amazon.ags.api.leaderboards;

public interface LeaderboardsClient {
	void submitScore(String leaderboardId, long score);
}
