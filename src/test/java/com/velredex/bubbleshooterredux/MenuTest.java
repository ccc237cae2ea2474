/*
 * Checks the start menu through taps at fixed points of a 600×1024 portrait screen, through D-pad
 * keys, and through the saved game, the preferences, the shadow sound pool and the Play Games
 * client. Each test begins from Host.reset and a fresh activity. Boards are checked by pausing the
 * activity and reading the file it writes.
 */
package com.velredex.bubbleshooterredux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.velredex.bubbleshooterreduxspinner.R;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The menu: its level buttons, its navigation, the sound and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1024dp-port")
public class MenuTest
{
	@Before
	public void reset()
	{
		Host.reset(false);
	}

	private static ActivityController<BubbleShooterReduxGLSurfaceViewStandardActivity> start()
	{
		return Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
	}

	@Test
	public void aTapOnAPanelStartsItsLevelWithItsColoursOnTwoRings()
	{
		ActivityController<?> activity = start();
		// The middle panel, level 2.
		Host.tap(300, 512);
		GameState game = Host.game();
		assertTrue(game.active);
		assertEquals(2, game.currentLevel);
		activity.pause();

		Map<String, Integer> cells = SavedGame.read().cells;
		// The core plus hex rings 1 and 2, which hold 6 and 12 cells, make 1 + 6 + 12 = 19 cells.
		assertEquals(1 + 6 + 12, cells.size());
		for (Map.Entry<String, Integer> cell : cells.entrySet())
		{
			String[] qr = cell.getKey().split(",");
			int q = Integer.parseInt(qr[0]), r = Integer.parseInt(qr[1]);
			// Hex distance in axial coordinates. For example, (2, -1) gives (2 + 1 + 1) / 2 = 2,
			// on ring 2.
			assertTrue((Math.abs(q) + Math.abs(r) + Math.abs(q + r)) / 2 <= 2);
			// Colours stay below 5; the core's -1 also passes.
			assertTrue(cell.getValue() < 5);
		}
	}

	@Test
	public void theSameSeedsGiveTheSameBoard() throws Exception
	{
		byte[][] boards = new byte[2][];
		for (int run = 0; run < 2; run++)
		{
			Host.reset(false);
			ActivityController<?> activity = start();
			GameState game = Host.game();
			// Fixed seeds are set before the tap at the right panel, so both runs build their
			// board from the same numbers.
			game.randomSeedA = 5;
			game.randomSeedB = -7;
			game.randomSeedC = 30323;
			Host.tap(480, 512);
			// The full teardown writes the save. Deleting the file afterwards means the second run
			// starts with no saved game.
			activity.pause().stop().destroy();
			boards[run] = Files.readAllBytes(SavedGame.file().toPath());
			Files.delete(SavedGame.file().toPath());
		}
		assertArrayEquals(boards[0], boards[1]);
	}

	@Test
	public void navigationStopsAtTheEndsOfEachRow()
	{
		start();
		GameState game = Host.game();
		// Three presses right from level 1 stop at level 3, the end of the row, so the extra press
		// is dropped.
		for (int i = 0; i < 3; i++)
			Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals(3, game.currentLevel);

		Host.key(KeyEvent.KEYCODE_BACK);
		// The second down and the second left each go past an end and change nothing, which leaves
		// the selection on Sound.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT })
			Host.key(key);
		// Sound, the first of the lower row.
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		// The press toggles the sound off.
		assertEquals(0, AppState.current.sfxEnabled);

		// The second up stops at the top row, and one left then reaches level 1.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT })
			Host.key(key);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals(1, game.currentLevel);
	}

	@Test
	public void theSoundButtonTurnsTheSoundsOffAndSavesIt()
	{
		ActivityController<?> activity = start();
		// Sound, at the left of the lower row.
		Host.tap(165, 703);
		// Read with a default of 1, so the check fails unless 0 was stored.
		assertEquals(0, AppState.current.preferences.getInt("sfx", 1));
		// Level 1 starts and a shot is fired with the sound off.
		Host.tap(120, 512);
		Host.frames(15);
		Host.fireDown();
		assertFalse(Host.sounds().wasResourcePlayed(R.raw.fire));
		// The sounds pause with the activity.
		activity.pause();
		// The sound manager logs its pause under the tag "SM".
		assertTrue(ShadowLog.getLogsForTag("SM").stream().anyMatch(log -> log.msg.startsWith("autoPause")));
	}

	@Test
	public void theLeaderboardButtonSignsInAndShowsTheLeaderboardOfTheRunningLevel()
	{
		ActivityController<BubbleShooterReduxGLSurfaceViewStandardActivity> activity = start();
		// Leaderboard, at the right of the lower row.
		Host.tap(435, 703);
		// The client made by the first tap is kept so its state can be checked after the second
		// tap replaces it.
		GoogleApiClient first = GooglePlayGamesManager.instance.apiClient;
		// A second tap while the first sign-in connects replaces that client.
		Host.tap(435, 703);
		// Only after the looper runs is the replacement connected and the first one not.
		Host.idle();
		assertFalse(first.isConnected());
		assertTrue(GooglePlayGamesManager.instance.apiClient.isConnected());
		assertEquals(1, AppState.current.googlePlayEnabled);
		assertEquals(1, AppState.current.gameCenterEnabled);

		// Starts level 2, returns to the menu, and asks for the board of that level.
		Host.tap(300, 512);
		Host.key(KeyEvent.KEYCODE_BACK);
		Host.tap(435, 703);
		Intent shown = shadowOf(activity.get()).getNextStartedActivityForResult().intent;
		assertEquals("LEADERBOARD_ID_2", shown.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

		// Pausing submits the running level's score to that level's leaderboard.
		Host.game().score = 40;
		activity.pause();
		assertEquals(Long.valueOf(40), Games.Leaderboards.scores.get("LEADERBOARD_ID_2"));
		// The connection closes while the activity is away and opens again when it comes back.
		assertFalse(GooglePlayGamesManager.instance.apiClient.isConnected());
		activity.resume();
		Host.idle();
		assertTrue(GooglePlayGamesManager.instance.apiClient.isConnected());
	}
}
