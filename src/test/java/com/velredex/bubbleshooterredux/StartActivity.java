/*
 * Plays the phone or TV activity under Robolectric for twelve shots, with the app's log sent to
 * standard output, then prints the score and level. Each shot runs 20 frames, aims and fires, then
 * runs 60 more frames.
 */
package com.velredex.bubbleshooterredux;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the phone or the TV activity in Robolectric and plays a little, printing the log:
 * mvn -B -q test -Dtest=StartActivity#phone (or #tv). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivity
{
	@Before
	public void printLog()
	{
		ShadowLog.stream = System.out;
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port")
	public void phone()
	{
		Host.reset(false);
		Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		// The tap at (120, 512) leaves the menu; StartTest shows this by the menu texture going
		// away after it.
		Host.tap(120, 512);
		for (int shot = 0; shot < 12; shot++)
		{
			Host.frames(20);
			Host.touch(MotionEvent.ACTION_DOWN, 300, 900);
			// The drag ends 17 px further right each shot, at 200 for the first and 387 for the
			// twelfth, so the aim sweeps across.
			Host.touch(MotionEvent.ACTION_MOVE, 200 + 17 * shot, 900);
			Host.touch(MotionEvent.ACTION_UP, 200 + 17 * shot, 900);
			Host.frames(60);
		}
		Host.idle();
		System.out.println("score " + Host.game().score + ", level " + Host.game().level);
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp-land")
	public void tv()
	{
		Host.reset(true);
		Host.start(BubbleShooterReduxGLSurfaceViewTvStandardActivity.class, 1024, 600);
		Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		for (int shot = 0; shot < 12; shot++)
		{
			Host.frames(20);
			// Even shots press up and odd shots press down before A fires.
			Host.key(shot % 2 == 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
			Host.key(KeyEvent.KEYCODE_BUTTON_A);
			Host.frames(60);
		}
		Host.idle();
		System.out.println("score " + Host.game().score + ", level " + Host.game().level);
	}
}
