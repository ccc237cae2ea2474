/*
 * Checks touch play and the rules of the board. Each test writes a SavedGame, and Host.play
 * restores it with the menu faded out. The test then shoots by touch, draws frames, and reads the
 * outcome from the GameState or from the save written on pause. Cells use axial coordinates (q, r)
 * around the core at (0, 0), and colours are the indices SavedGame stores.
 */
package com.velredex.bubbleshooterredux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velredex.bubbleshooterreduxspinner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Touch play and the rules of the board, on boards restored from a saved game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1024dp-port")
public class PlayTest
{
	private static final int RED = 0;
	private static final int GREEN = 1;
	private static final int BLUE = 2;

	@Before
	public void reset()
	{
		Host.reset(false);
	}

	@Test
	public void aGroupOfThreePopsWhatHangsFromItDropsAndTheClearedBoardGivesTheNextLevel()
	{
		// Two reds beside the core and a blue that touches only the red at (0, 1). The fired red
		// makes three.
		SavedGame saved = new SavedGame().put(RED, 0, 1).put(RED, -1, 1).put(BLUE, 1, 1);
		saved.current = RED;
		Host.play(saved);

		// The finger goes down at one point and is dragged below the shooter, and the release
		// fires the shot.
		Host.touch(MotionEvent.ACTION_DOWN, 100, 700);
		Host.touch(MotionEvent.ACTION_MOVE, 300, 900);
		Host.touch(MotionEvent.ACTION_UP, 300, 900);
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.fire));
		Host.frames(40);

		GameState game = Host.game();
		// The expected 150 is 30 for three pops, 20 for the blue that drops and 100 for the
		// cleared board.
		assertEquals(3 * 10 + 20 + 100, game.score);
		assertEquals(2, game.level);
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.bubbles));
	}

	@Test
	public void twoOfAColourStayInTheEmptyCellNearestToTheShot()
	{
		SavedGame saved = new SavedGame().put(RED, 0, 1).put(BLUE, -1, 1);
		saved.current = RED;
		ActivityController<?> activity = Host.play(saved);
		Host.fireDown();
		Host.frames(40);
		activity.pause();

		SavedGame board = SavedGame.read();
		assertEquals(0, board.score);
		// The core, the red, the blue and the new red: two of a colour do not pop.
		assertEquals(4, board.cells.size());
		assertEquals(Integer.valueOf(RED), board.cells.get("-1,2"));
		assertFalse(Host.sounds().wasResourcePlayed(R.raw.bubbles));
	}

	@Test
	public void aShotAimedAtTheSideBouncesOffTheWallsOntoTheCluster()
	{
		SavedGame saved = new SavedGame();
		// Every cell within ring 5 except the core, which the constructor adds. That makes 90
		// reds, and 91 cells with the core.
		for (int q = -5; q <= 5; q++)
			for (int r = -5; r <= 5; r++)
				if ((q != 0 || r != 0) && Math.abs(q + r) <= 5)
					saved.put(RED, q, r);
		saved.current = GREEN;
		ActivityController<?> activity = Host.play(saved);
		// A touch level with the shooter, at the screen's left: the aim stops at its flattest.
		Host.touch(MotionEvent.ACTION_DOWN, 0, 164);
		Host.touch(MotionEvent.ACTION_UP, 0, 164);
		Host.frames(200);
		activity.pause();

		SavedGame board = SavedGame.read();
		// The aim is held at -0.15, its flattest.
		assertEquals(-0.15f, board.aim, 1e-6);
		// 91 cells plus the settled green make 92, so nothing popped.
		assertEquals(92, board.cells.size());
		assertTrue(board.cells.containsValue(GREEN));
	}

	@Test
	public void aBubbleSettlingBeyondRingSevenEndsTheGameAndRecordsTheScore()
	{
		SavedGame saved = new SavedGame();
		// Eleven alternating cells run out from ring 1. The last, (-4, 7), is on ring (4 + 7 + 3)
		// / 2 = 7, so the next bubble along settles past ring 7.
		int[][] column = { { 0, 1 }, { -1, 1 }, { -1, 2 }, { -1, 3 }, { -2, 3 }, { -2, 4 }, { -2, 5 }, { -3, 5 }, { -3, 6 },
				{ -3, 7 }, { -4, 7 } };
		for (int i = 0; i < column.length; i++)
			saved.put(i % 2 == 0 ? RED : BLUE, column[i][0], column[i][1]);
		saved.current = GREEN;
		saved.currentLevel = 2;
		saved.level = 4;
		saved.score = 700;
		Host.play(saved);
		Host.fireDown();
		Host.frames(30);

		GameState game = Host.game();
		assertFalse(game.active);
		// The best score and level are stored under the running level's index 2, and the score is
		// also kept in the "ls2" preference. The save file is removed.
		assertEquals(700, AppState.current.highScores[2]);
		assertEquals(4, AppState.current.highLevels[2]);
		assertEquals(700, AppState.current.preferences.getLong("ls2", 0));
		assertFalse(SavedGame.file().exists());
		// The menu opens again.
		Host.frames(1);
		assertTrue(game.menuFade > 0);
	}

	@Test
	public void theNextColourIsOneStillOnTheBoard()
	{
		// Both reds sit above the core, so a shot fired down lands away from them and nothing
		// pops.
		SavedGame saved = new SavedGame().put(RED, 0, -1).put(RED, 1, -1);
		saved.current = RED;
		saved.next = BLUE;
		ActivityController<?> activity = Host.play(saved);
		Host.fireDown();
		Host.frames(40);
		activity.pause();

		SavedGame board = SavedGame.read();
		// Blue moves up to current, and the new next is red, the only colour on the board.
		assertEquals(BLUE, board.current);
		assertEquals(RED, board.next);
	}
}
