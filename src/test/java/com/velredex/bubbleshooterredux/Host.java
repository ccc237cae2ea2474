/*
 * Stands in for the Android host under Robolectric. Call reset before start. start builds the
 * activity, waits for the sound manager to queue both sounds and reports them loaded, then creates
 * the GL surface and draws a first frame. After that, frames, touch, stick and key drive the game
 * through static fields: FrameRenderer.instance and the standard activity's gameView and
 * soundManager. Only one game can run at a time, and every helper acts on it.
 */
package com.velredex.bubbleshooterredux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.velredex.bubbleshooterreduxspinner.R;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Android host's part, as Robolectric plays it: starts an activity, gives its renderer a
 * surface, draws frames and feeds the game view touches and keys through its own handlers.
 */
final class Host
{
	/** A GL10 that answers no error. */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

	/** Resets what the activities keep in static fields, as a new process would have it. */
	static void reset(boolean tv)
	{
		// Clears each static the activities fill. Without this, a test would reuse the AppState
		// and renderer left behind by the previous test.
		AppState.isTv = tv;
		AppState.instance = null;
		AppState.current = null;
		FrameRenderer.instance = null;
		BubbleShooterReduxGLSurfaceViewStandardActivity.adRefreshThread = null;
		// Scores submitted in earlier tests would otherwise still be found by the leaderboard
		// checks.
		Games.Leaderboards.scores.clear();
	}

	static <T extends Activity> ActivityController<T> start(Class<T> type, int width, int height)
	{
		// setup runs the whole Robolectric lifecycle up to resume, so the renderer and sound
		// manager exist before the next two calls use them.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		loadSounds();
		surface(width, height);
		return controller;
	}

	/** The phone activity, restoring the saved game, with the menu faded out. */
	static ActivityController<BubbleShooterReduxGLSurfaceViewStandardActivity> play(SavedGame saved)
	{
		saved.write();
		ActivityController<BubbleShooterReduxGLSurfaceViewStandardActivity> controller = start(
				BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		// Fifteen frames fade the menu out, so touches reach the board.
		frames(15);
		return controller;
	}

	/** The platform's part of SoundManager's loading: it reports both sounds loaded. */
	private static void loadSounds()
	{
		// soundByPoolId fills as the sound manager queues its loads. The loop sleeps 5 ms at a
		// time until both sounds are queued, and it has no limit.
		Map<?, ?> loading = ReflectionHelpers.getField(BubbleShooterReduxGLSurfaceViewStandardActivity.soundManager, "soundByPoolId");
		while (loading.size() < 2)
			SystemClock.sleep(5);
		// These calls play the platform's load-complete callback for both resources, so later
		// playbacks are counted.
		sounds().notifyResourceLoaded(R.raw.fire, true);
		sounds().notifyResourceLoaded(R.raw.bubbles, true);
	}

	static ShadowSoundPool sounds()
	{
		// Reads the manager's private soundPool field by reflection and wraps it in its
		// Robolectric shadow.
		return shadowOf((SoundPool) ReflectionHelpers.getField(BubbleShooterReduxGLSurfaceViewStandardActivity.soundManager, "soundPool"));
	}

	/** A new GL context of the given size, as after a start or a resume. */
	static void surface(int width, int height)
	{
		// Created, then changed, in the order GLSurfaceView gives them. The frame after that means
		// one draw has already happened.
		FrameRenderer.instance.onSurfaceCreated(GL, null);
		FrameRenderer.instance.onSurfaceChanged(GL, width, height);
		frames(1);
	}

	static void frames(int count)
	{
		for (int i = 0; i < count; i++)
			FrameRenderer.instance.onDrawFrame(GL);
	}

	static void idle()
	{
		// Runs the tasks posted to the main looper, such as the sign-in callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GameState game()
	{
		return FrameRenderer.instance.game;
	}

	static void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// The event goes straight to onTouchEvent, without dispatch through the view tree, and is
		// recycled once it has been handled.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		BubbleShooterReduxGLSurfaceViewStandardActivity.gameView.onTouchEvent(event);
		event.recycle();
	}

	/** A tap: down and up at one point. */
	static void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Fires straight down with a touch below the shooter. */
	static void fireDown()
	{
		tap(300, 900);
	}

	static void stick(float x, float y)
	{
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		// One pointer whose source is a joystick, with the stick's X and Y axes set, so the view's
		// generic motion handler reads it as a stick position. Sending (0, 0) centres the stick.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { properties },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
		BubbleShooterReduxGLSurfaceViewStandardActivity.gameView.onGenericMotionEvent(event);
		event.recycle();
	}

	static boolean key(int keyCode)
	{
		GameSurfaceView view = BubbleShooterReduxGLSurfaceViewStandardActivity.gameView;
		// The up event is sent whatever the down returned, so each call is a full press; only the
		// down's result comes back.
		boolean handled = view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}
}
