/*
 * Starts the phone and TV activities under Robolectric at the sizes their @Config qualifiers give
 * and drives them through Host. Each test then inspects the static state left behind: the phone
 * activity class's rootLayout, gameView and adRefreshThread, FrameRenderer.instance and
 * Host.game(). A drawn menu shows as a nonzero backgroundTexture, which is 0 once the menu has
 * faded.
 */
package com.velredex.bubbleshooterredux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Both activities start, lay out their ads and draw the game and its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void reset()
	{
		Host.reset(false);
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port")
	public void thePhoneStartsInPortraitWithTheBannerFallingBackAndDrawsTheMenuUntilItFades()
	{
		Activity activity = Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024).get();
		// Host.idle runs the no-fill answers that the ad libraries posted to the main looper
		// before the banner is checked.
		Host.idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(3, AppState.current.getAdMode(activity));
		// Amazon's banner answered no ad, and AdMob's took its place.
		FrameRenderer renderer = FrameRenderer.instance;
		FrameLayout root = BubbleShooterReduxGLSurfaceViewStandardActivity.rootLayout;
		assertFalse(renderer.adEnabled);
		// -1 means Amazon's layout is not in the root. An index above 0 puts AdMob's view after
		// the first child, so the FrameLayout draws it on top.
		assertEquals(-1, root.indexOfChild(renderer.amazonAdLayout));
		assertTrue(root.indexOfChild(renderer.adView) > 0);

		GameState game = Host.game();
		assertNotEquals(0, game.backgroundTexture);
		Host.tap(120, 512);
		Host.frames(15);
		assertEquals(0, game.backgroundTexture);
		Host.key(KeyEvent.KEYCODE_BACK);
		Host.frames(1);
		assertNotEquals(0, game.backgroundTexture);
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port")
	public void afterANoFillTheRefreshLoopAsksAmazonAgainThirtySecondsLater() throws InterruptedException
	{
		BubbleShooterReduxGLSurfaceViewStandardActivity activity = Host
				.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024).get();
		Host.idle();
		assertFalse(FrameRenderer.instance.adEnabled);
		// Moving the last load 31 seconds into the past makes the loop's next check, about a
		// second away, find more than 30 seconds gone. The wait below is at most 100 × 50 ms = 5
		// s.
		activity.lastAdLoadTime -= 31000;
		// The loop looks about once a second.
		for (int i = 0; i < 100 && activity.lastAdLoadTime != -1; i++)
			Thread.sleep(50);
		// -1 marks a load in progress. Host.idle then runs the posted no-fill answer, and the new
		// time above 0 shows it was handled.
		assertEquals(-1, activity.lastAdLoadTime);
		Host.idle();
		assertTrue(activity.lastAdLoadTime > 0);
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port")
	public void aRestartShowsTheGameAndItsBannerAgainWithOneRefreshLoop() throws InterruptedException
	{
		ActivityController<?> activity = Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		// The first refresh thread is kept so the test can see it end after the restart.
		Thread loop = BubbleShooterReduxGLSurfaceViewStandardActivity.adRefreshThread;
		activity.pause().stop().restart().resume();
		Host.idle();
		FrameLayout root = BubbleShooterReduxGLSurfaceViewStandardActivity.rootLayout;
		assertSame(root, BubbleShooterReduxGLSurfaceViewStandardActivity.gameView.getParent());
		assertSame(root, ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(root.indexOfChild(FrameRenderer.instance.adView) > 0);
		loop.join(2000);
		// The old loop has ended within 2 s of the restart, so it does not run beside the new one.
		assertFalse(loop.isAlive());
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp-land")
	public void theTvStartsInLandscapeWithoutAdsAndDrawsTheMenuUntilItFades()
	{
		Host.reset(true);
		Activity activity = Host.start(BubbleShooterReduxGLSurfaceViewTvStandardActivity.class, 1024, 600).get();
		Host.idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(0, AppState.current.getAdMode(activity));
		// The root has one child, the game view, and no banner beside it.
		assertEquals(1, BubbleShooterReduxGLSurfaceViewStandardActivity.rootLayout.getChildCount());
		assertNull(FrameRenderer.instance.adView);

		GameState game = Host.game();
		assertNotEquals(0, game.backgroundTexture);
		Host.key(KeyEvent.KEYCODE_BUTTON_A);
		Host.frames(15);
		assertEquals(0, game.backgroundTexture);
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-port")
	public void afterTheContextIsLostTexturesAndVerticesAreMadeAgain()
	{
		ActivityController<?> activity = Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		GameState game = Host.game(), panel = FrameRenderer.instance.menuButtonA;
		int title = panel.backgroundTexture;
		assertNotEquals(0, title);
		// Pausing frees textures and vertex data, as the zero values show.
		activity.pause();
		assertEquals(0, game.backgroundTexture);
		assertEquals(0, game.boardVertexCount);

		activity.resume();
		Host.surface(600, 1024);
		assertNotEquals(0, game.backgroundTexture);
		assertNotEquals(0, game.boardVertexCount);
		// After Host.surface creates the surface again, the title panel holds a new texture id and
		// its menuDirty flag is clear.
		assertNotEquals(title, panel.backgroundTexture);
		assertFalse(panel.menuDirty);
	}
}
