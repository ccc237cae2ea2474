/*
 * Drives the games client behind the same lifecycle calls the game makes on its other games
 * manager, and only initClient and submitScores act. create must run before instance is read.
 * initClient casts the activity, so it accepts only the game's own activity.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesClient;

/**
 * Amazon GameCircle, in the shape of GooglePlayGamesManager; only used where
 * PlatformChecker.isAmazonDevice().
 */
public final class GameCircleHelper
{
	static GameCircleHelper instance;

	public static void create()
	{
		instance = new GameCircleHelper();
	}

	public void init()
	{
	}

	public void initClient(Activity activity)
	{
		AmazonGamesClient.initialize(activity, ((BubbleShooterReduxGLSurfaceViewStandardActivity) activity).amazonGamesCallback);
	}

	public void onStart(Activity activity)
	{
	}

	public void onResume(Activity activity)
	{
	}

	public void onPause(Activity activity)
	{
	}

	public void onStop(Activity activity)
	{
	}

	/**
	 * Like GooglePlayGamesManager.submitScores: only with a ready client and a running game, to
	 * the leaderboard of the current level.
	 */
	public void submitScores(GameState game)
	{
		AmazonGamesClient client = AmazonGamesClient.getInstance();
		// The null check skips submission while no client is available; e.g. currentLevel 2
		// submits the long score under LEADERBOARD_ID_2.
		if (client != null && game.active)
			client.getLeaderboardsClient().submitScore("LEADERBOARD_ID_" + game.currentLevel, game.score);
	}
}
