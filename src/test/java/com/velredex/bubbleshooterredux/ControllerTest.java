/*
 * Drives the game with a controller's stick and buttons and the D-pad, all sent through Host into
 * the game view, and checks the result on the GameState, the fire sound's playbacks, the "Game"
 * log and the save written on pause. Each test starts from Host.reset, so no static state is
 * carried over from an earlier test. The TV test resets again with the TV flag set, starts the TV
 * activity and uses a landscape configuration.
 */
package com.velredex.bubbleshooterredux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velredex.bubbleshooterreduxspinner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A game controller and the D-pad, the hurry-up, and the TV's turned playfield. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1024dp-port")
public class ControllerTest
{
	@Before
	public void reset()
	{
		Host.reset(false);
	}

	private static int shots()
	{
		// Counts the fire sound's playbacks in the shadow sound pool, so each shot adds exactly
		// one.
		return Host.sounds().getResourcePlaybacks(R.raw.fire).size();
	}

	@Test
	public void theControllerPicksALevelAimsFiresAndOpensTheMenu()
	{
		ActivityController<?> activity = Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		GameState game = Host.game();
		// On the start menu back is left to the activity, so that it leaves the app.
		assertFalse(Host.key(KeyEvent.KEYCODE_BACK));
		// A push right and a release move the selection one panel, so the A press starts level 2
		// rather than level 1.
		Host.stick(1, 0);
		Host.stick(0, 0);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals(2, game.currentLevel);
		// Fifteen frames let the menu fade out before aiming, the same count Host.play uses.
		Host.frames(15);

		// Down and to the screen's left.
		Host.stick(-1, 1);
		// The stick alone locks the aim; no button is needed for that.
		assertTrue(game.aimLocked);
		// Three different buttons must each fire: the count rises by one per key, and the 100
		// frames after each let that shot finish before the next.
		int[] fireKeys = { KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_BUTTON_A };
		for (int i = 0; i < fireKeys.length; i++)
		{
			Host.key(fireKeys[i]);
			assertEquals(i + 1, shots());
			Host.frames(100);
		}
		assertFalse(game.aimLocked);

		Host.key(KeyEvent.KEYCODE_BUTTON_Y);
		assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(log -> log.msg.startsWith("menu ")));
		// With the menu open, back is taken by the game and reports true, unlike on the start
		// menu.
		assertTrue(Host.key(KeyEvent.KEYCODE_BACK));
		Host.frames(2);
		Host.key(KeyEvent.KEYCODE_BUTTON_B);
		// The fade is expected at 3 × 0.08 = 0.24.
		assertEquals(3 * 0.08f, game.menuFade, 1e-5);
		Host.key(KeyEvent.KEYCODE_BUTTON_X);
		// X while the menu shows does not fire, so the count stays at 3.
		assertEquals(3, shots());
		assertTrue(Host.key(KeyEvent.KEYCODE_BUTTON_SELECT));
		activity.pause();
		// Pausing writes the save, which keeps the aim from the stick's (-1, 1) push as -pi/4.
		assertEquals((float) (-Math.PI / 4), SavedGame.read().aim, 1e-6);
	}

	@Test
	public void aGameLeftAloneFiresAfter480FramesButNotWhileSomebodyAims()
	{
		Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		Host.tap(120, 512);
		// The 15-frame fade and 460 more come to 475, short of 480, so nothing fires yet; 30 more
		// reach 505 and give exactly one shot.
		Host.frames(15 + 460);
		assertEquals(0, shots());
		Host.frames(30);
		assertEquals(1, shots());

		// A held stick, and then a finger held down, each last 600 frames, and neither lets the
		// idle shot fire.
		Host.stick(0, 1);
		Host.frames(600);
		Host.stick(0, 0);
		Host.touch(MotionEvent.ACTION_DOWN, 300, 900);
		Host.frames(600);
		assertEquals(1, shots());
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp-land")
	public void onTheTvTheDpadTurnsTheAimTheWayTheKeysPoint()
	{
		// The TV flag must be set before the activity starts.
		Host.reset(true);
		ActivityController<?> activity = Host.start(BubbleShooterReduxGLSurfaceViewTvStandardActivity.class, 1024, 600);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		Host.frames(15);
		// The aim starts at the cluster, to the screen's right; up turns it toward the screen's top,
		// which is world pi, right back toward the cluster and down toward world 0, the bottom.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
				KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_DOWN })
			Host.key(key);
		activity.pause();
		// Five steps up, two right and one down leave the saved aim 0.1 below -pi/2.
		assertEquals((float) (-Math.PI / 2) - 0.1f, SavedGame.read().aim, 1e-5);
	}
}
