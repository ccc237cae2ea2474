/*
 * Wraps a GoogleApiClient for Play Games sign-in, leaderboard submission and leaderboard display,
 * reached through the static instance that create sets. initClient stores the activity and builds
 * the client only when AppState.current has Google Play enabled, so AppState.load must run first;
 * onStart then connects and onStop disconnects. The connection callbacks mark AppState as signed
 * in or drive one error resolution at a time, and signIn reconnects or rebuilds the client on
 * request.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public final class GooglePlayGamesManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	GoogleApiClient apiClient = null;
	static GooglePlayGamesManager instance;

	final int defaultStatus = 1;
	private boolean resolvingError = false;
	/**
	 * Lets the first connection failure be resolved without an explicit sign-in; cleared once that
	 * attempt starts.
	 */
	private boolean autoSignIn = true;
	private boolean signInRequested = false;
	/**
	 * Request code passed to the resolution flow, so the activity result can be matched to it.
	 */
	private static int signInRequestCode = 9001;

	Activity activity;

	public GooglePlayGamesManager()
	{
	}

	public static void create ()
	{
		instance = new GooglePlayGamesManager();
	}

	public void initClient(Activity activity)
	{
		this.activity = activity;
		Log.w("googlePlay", "" + AppState.current.googlePlayEnabled);

		// With the flag off no client is built, so onStart, onStop and submitScores do nothing
		// until signIn builds one.
		if (AppState.current.googlePlayEnabled == 1)
		{
			apiClient = new GoogleApiClient.Builder(activity).addApi(Games.API).addScope(Games.SCOPE_GAMES).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		}
	}

	public void onStart(Activity activity)
	{
		//connect the API client when Google Play is enabled
		if (AppState.current.googlePlayEnabled == 1)
			if (apiClient != null && apiClient.isConnected() == false && apiClient.isConnecting() == false)
				apiClient.connect();
	}

	public void onResume(Activity activity)
	{
	}

	public void onPause(Activity activity)
	{
	}

	/**
	 * The activity calls this from onPause; its onResume connects again through onStart.
	 */
	public void onStop(Activity activity)
	{
		if (apiClient != null)
			apiClient.disconnect();
	}

	public void onDisconnected()
	{
	}

	/**
	 * Skips quietly when there is no client or it is not connected. The passed game only picks the
	 * board; the score sent is FrameRenderer.instance.game.score, so level 2 in mode 1 with an
	 * active game goes to LEADERBOARD_ID_2.
	 */
	public void submitScores(GameState game)
	{
		if (apiClient == null)
			return;

		if (apiClient.isConnected())
		{
			BubbleShooterReduxGLSurfaceViewStandardActivity.activityInstance.getResources();

			// Level 1 doesn't check gameMode; levels 2 and 3 require gameMode == 1.
			if (game.currentLevel == 1 && game.active)
				Games.Leaderboards.submitScore(apiClient, "LEADERBOARD_ID_1", FrameRenderer.instance.game.score);

			if (game.gameMode == 1 && game.currentLevel == 2 && game.active)
				Games.Leaderboards.submitScore(apiClient, "LEADERBOARD_ID_2", FrameRenderer.instance.game.score);

			if (game.gameMode == 1 && game.currentLevel == 3 && game.active)
				Games.Leaderboards.submitScore(apiClient, "LEADERBOARD_ID_3", FrameRenderer.instance.game.score);
		}
	}

	public boolean isAvailable()
	{
		return true;
	}

	/**
	 * Opens the board matching an active mode-1 game with request code 1; without a connected
	 * client it starts signIn with the last pending flags instead, so a later call can open the
	 * board.
	 */
	public void showLeaderboard(GameState game)
	{
		if (apiClient != null && apiClient.isConnected())
		{
			BubbleShooterReduxGLSurfaceViewStandardActivity.activityInstance.getResources();

			if (game.gameMode == 1 && game.currentLevel == 1 && game.active)
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "LEADERBOARD_ID_1"), 1);

			if (game.gameMode == 1 && game.currentLevel == 2 && game.active)
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "LEADERBOARD_ID_2"), 1);

			if (game.gameMode == 1 && game.currentLevel == 3 && game.active)
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "LEADERBOARD_ID_3"), 1);
		}
		else
			signIn(pendingFirst, pendingSecond, pendingThird);
	}

	public void onSignedIn()
	{
	}

	private Bundle connectionHint;

	@Override
	public void onConnected(Bundle connectionHint)
	{
		this.connectionHint = connectionHint;
		Log.w("GAC", "Connected");
		// A successful connection sets the AppState gameCenterEnabled flag, which save persists.
		AppState.getInstance().gameCenterEnabled = 1;
		onSignedIn();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.w("GAC", "Connect Failed " + resolvingError + " " + signInRequested + " " + autoSignIn);

		// resolvingError stays set while a resolution runs, so further failures are ignored; it is
		// cleared only when resolveConnectionFailure reports it could not start, or by signOut. A
		// failure with neither an explicit request nor auto sign-in pending is also ignored.
		if (!resolvingError)
		{
			if (signInRequested || autoSignIn)
			{
				autoSignIn = false;
				signInRequested = false;
				resolvingError = true;

				if (!BaseGameUtils.resolveConnectionFailure(activity,
				        apiClient, result, signInRequestCode, "There was an issue with sign-in, please try again later."))
				{
					resolvingError = false;
				}
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.w("GAC", "Connect Suspended");
		// Reconnects right away after a suspension.
		apiClient.connect();
	}

	private boolean pendingFirst = false;
	private boolean pendingSecond = false;
	private boolean pendingThird = false;

	/**
	 * The flags are kept for the retry in showLeaderboard. An idle client is connected; in every
	 * other case, including a null client, the old client is disconnected and a new one is built
	 * and connected.
	 */
	public void signIn(boolean flag1, boolean flag2, boolean flag3)
	{
		pendingFirst = flag1;
		pendingSecond = flag2;
		pendingThird = flag3;

		signInRequested = true;

		try
		{
			if (apiClient != null && apiClient.isConnected() == false && apiClient.isConnecting() == false)
				apiClient.connect();
			else
			{
				if (apiClient != null)
					apiClient.disconnect();
				apiClient = new GoogleApiClient.Builder(activity).addApi(Games.API).addScope(Games.SCOPE_GAMES).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
				apiClient.connect();
			}
		}
		catch (Exception ex)
		{
			// Errors from building or connecting are printed and swallowed, leaving
			// signInRequested set.
			ex.printStackTrace();
		}
	}

	public void signOut()
	{
		signInRequested = false;
		resolvingError = false;
		try
		{
			// The client is dropped only when it was connected or connecting; an idle client
			// stays, so a later signIn just connects it again.
			if (apiClient != null && ((apiClient.isConnected()) || apiClient.isConnecting()))
			{
				Games.signOut(apiClient);
				apiClient = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Connects through signIn, which builds with the activity stored by initClient.
	 */
	public void onCreate(Activity activity)
	{
		signIn(false, false, false);
	}

	public void onDestroy(Activity activity)
	{
		signOut();
	}
}
