/*
 * Checks the saved-game round trip through the phone activity. A game left with a shot in flight
 * is written on pause, and the next start restores it. Writing the restored game again gives the
 * same bytes. A file that cannot be parsed is deleted on start and logged under the tag Game, and
 * the menu stays up. Host.reset(false) runs before each test.
 */
package com.velredex.bubbleshooterredux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The game saved on pause and restored on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1024dp-port")
public class SavedGameTest
{
	@Before
	public void reset()
	{
		Host.reset(false);
	}

	@Test
	public void pauseSavesTheGameWithItsShotAndTheNextStartRestoresAllOfIt() throws Exception
	{
		ActivityController<?> activity = Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		Host.tap(300, 512);
		Host.frames(15);
		// Five frames after fireDown the shot is still moving, so the save has to include it.
		Host.fireDown();
		Host.frames(5);
		// Pausing writes the file, and its bytes are kept for the comparison at the end.
		activity.pause().stop().destroy();
		byte[] saved = Files.readAllBytes(SavedGame.file().toPath());
		assertNotNull(SavedGame.read().shot);

		Robolectric.buildActivity(BubbleShooterReduxGLSurfaceViewStandardActivity.class).setup();
		GameState game = Host.game();
		assertTrue(game.active);
		assertEquals(2, game.currentLevel);
		// Written again as it was restored, the file is the same.
		game.hasPendingSave = true;
		game.saveGame();
		assertArrayEquals(saved, Files.readAllBytes(SavedGame.file().toPath()));
	}

	@Test
	public void aFileThatCannotBeReadIsRemovedAndTheMenuStays() throws Exception
	{
		Files.write(SavedGame.file().toPath(), "not a game".getBytes());
		Host.start(BubbleShooterReduxGLSurfaceViewStandardActivity.class, 600, 1024);
		GameState game = Host.game();
		assertFalse(SavedGame.file().exists());
		assertFalse(game.active);
		assertEquals(1, game.menuFade, 0);
		assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(log -> log.msg.contains("unreadable")));
	}
}
