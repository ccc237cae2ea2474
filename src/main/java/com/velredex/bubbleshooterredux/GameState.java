/*
 * Holds one board's state and turns it into frames. Touches, the stick and menu keys change the
 * aim or the menu, autoFire moves the shot each frame, and settle places it, pops groups of three
 * or more, drops what no longer hangs on the core and refills once only the core is left. The
 * cluster sits on a 17 by 17 axial hex grid in its own frame, turned by angle only when drawn or
 * hit-tested. Plain triangles gather in one growing float batch that takeBatch or frameBatch
 * empties. A running game is written to a private file, and read back, in a fixed field order.
 */
package com.velredex.bubbleshooterredux;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * One board of bubbles hanging in a spinning hexagonal cluster around a core. Kind 0 is the game;
 * kinds 1 to 3 are the preview panels of the level menu.
 *
 * Touch points arrive in view units: origin at the screen's centre, y up, the smaller side 2 units
 * long. The world shows mirrored in x, and where the view is wider than tall it is turned a quarter
 * turn, so that world up is screen left.
 */
public final class GameState
{
	// The textured program's locations, stored by FrameRenderer on the game and shared by the panels.
	static int positionLocation;
	static int colorLocation;
	static int projectionLocation;
	static int modelviewLocation;
	static int texCoordLocation;
	static int samplerLocation;

	/**
	 * The grid is indexed [row][col] with row = r + CENTER and col = q + CENTER, so axial
	 * coordinates run from -8 to 8 and the core sits at [8][8].
	 */
	private static final int SIZE = 17;
	private static final int CENTER = 8;
	private static final int CORE = -1;
	/**
	 * The six axial steps to a hex cell's neighbours, each pair (dq, dr).
	 */
	private static final int[][] NEIGHBOURS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, { 1, -1 }, { -1, 1 } };

	private static final float RADIUS = 0.06f;
	/**
	 * Bubble diameter, which is also the distance between neighbouring cell centres.
	 */
	private static final float D = 2 * RADIUS;
	private static final float SHOT_SPEED = 0.05f;
	private static final float AIM_STEP = 0.05f;
	/**
	 * Both bounds lie below the horizontal, so the aim always points into the lower half and stays
	 * at least 0.15 rad off horizontal.
	 */
	private static final float AIM_MIN = (float) (-Math.PI + 0.15);
	private static final float AIM_MAX = -0.15f;
	/**
	 * 1 / 0.08 = 12.5, so a full fade in or out takes 13 frames.
	 */
	private static final float MENU_STEP = 0.08f;
	private static final int HURRY_FRAMES = 480;
	/**
	 * A shot that settles in a cell beyond this ring ends the game, and drawFrame draws the same
	 * limit.
	 */
	private static final int LAST_RING = 7;
	private static final float LOWER_BUTTON_HALF_WIDTH = 0.4f;

	private static final float[][] PALETTE = {
			{ 0.9f, 0.15f, 0.15f, 1 }, { 0.15f, 0.75f, 0.2f, 1 }, { 0.2f, 0.4f, 1, 1 },
			{ 1, 0.85f, 0.1f, 1 }, { 0.7f, 0.25f, 0.9f, 1 }, { 1, 0.55f, 0.1f, 1 } };
	private static final float[] CORE_COLOR = { 0.85f, 0.85f, 0.85f, 1 };
	private static final float[] FIELD_COLOR = { 0.05f, 0.07f, 0.15f, 1 };
	private static final float[] WALL_COLOR = { 0.45f, 0.5f, 0.65f, 1 };
	private static final float[] LIMIT_COLOR = { 0.9f, 0.3f, 0.3f, 0.6f };
	private static final float[] WHITE = { 1, 1, 1, 1 };

	private final int kind;

	int currentLevel;
	int gameMode;
	int level = 1;
	long score;
	long bestScore;
	int bestLevel;
	boolean active;

	int randomSeedA;
	int randomSeedB;
	int randomSeedC;

	float scaleWidth = 1;
	float viewHeight = 1;
	float adHeight;
	float adOffset;

	float angleStep = 1;
	float menuFade;
	float menuTitleAlpha;
	boolean menuDirty;
	boolean hasPendingSave;

	int backgroundTexture;
	int boardVertexCount;
	int dragTime;

	float aimDx;
	float aimDy;
	boolean aimLocked;

	private final CellFlags[][] cells = new CellFlags[SIZE][SIZE];
	/**
	 * Holds a PALETTE index for each cell, or CORE at the centre; it is read only where the cell
	 * is filled.
	 */
	private final int[][] colors = new int[SIZE][SIZE];
	/**
	 * The cluster's rotation in radians, grown each frame by drawFrame; cells keep their local
	 * places.
	 */
	private float angle;
	/**
	 * The shooting direction in world radians; -PI/2 is straight down.
	 */
	private float aim = (float) (-Math.PI / 2);
	private int currentColor;
	private int nextColor;

	private boolean shotFlying;
	private float shotX;
	private float shotY;
	private float shotDx;
	private float shotDy;
	private int shotColor;
	private int idleFrames;

	private boolean menuOpen;
	private boolean overlayStale;
	/**
	 * An index into buttons: 0 to 2 are the level row, 3 is sound and 4 is leaderboard.
	 */
	private int selected;
	private final ArrayList<Bubble2> buttons = new ArrayList<>();
	private float levelButtonHalfWidth;
	private final ArrayList<Bubble2> effects = new ArrayList<>();

	private FloatBuffer boardVertices;
	private FloatBuffer frameVertices;
	/**
	 * Holds one quad of four vertices of eight floats, refilled by every drawTexture call.
	 */
	private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(32 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	/**
	 * Grows by doubling in vertex; batchCount counts vertices, not floats.
	 */
	private float[] batch = new float[6 * 1024];
	private int batchCount;
	private int hudTexture;
	private String hudText = "";

	public GameState(int kind)
	{
		this.kind = kind;
		for (int row = 0; row < SIZE; row++)
			for (int col = 0; col < SIZE; col++)
			{
				CellFlags cell = cells[row][col] = new CellFlags();
				cell.row = row;
				cell.col = col;
			}
		// clearBoard reads every cell, so it has to run after the loop has created them.
		clearBoard();
		// The game starts with its menu open.
		menuOpen = kind == 0;
		menuFade = menuOpen ? 1 : 0;
	}

	// ---------------------------------------------------------------- board

	private CellFlags cell(int q, int r)
	{
		// Returns null outside the grid, which connected checks for at the edge.
		int row = r + CENTER, col = q + CENTER;
		return row >= 0 && row < SIZE && col >= 0 && col < SIZE ? cells[row][col] : null;
	}

	private static int ring(int q, int r)
	{
		// Hex distance from the core; e.g. q = 2, r = -1 gives (2 + 1 + 1) / 2 = 2.
		return (Math.abs(q) + Math.abs(r) + Math.abs(q + r)) / 2;
	}

	private static float localX(CellFlags cell)
	{
		// Axial to local position: x = D(q + r/2), y = D r sqrt(3)/2. For q = 0, r = 1 this gives
		// (0.06, 0.104), exactly D from the core.
		return D * ((cell.col - CENTER) + (cell.row - CENTER) / 2f);
	}

	private static float localY(CellFlags cell)
	{
		return D * (cell.row - CENTER) * (float) Math.sqrt(3) / 2;
	}

	private float worldX(CellFlags cell)
	{
		// Turns the local point by angle about the core into the world frame that the shot and
		// effects use.
		return localX(cell) * (float) Math.cos(angle) - localY(cell) * (float) Math.sin(angle);
	}

	private float worldY(CellFlags cell)
	{
		return localX(cell) * (float) Math.sin(angle) + localY(cell) * (float) Math.cos(angle);
	}

	private void clearBoard()
	{
		// Only the core stays filled. Colours of emptied cells are left in place and are ignored
		// while filled is false.
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
				cell.filled = cell.popping = false;
		CellFlags core = cells[CENTER][CENTER];
		core.filled = true;
		colors[CENTER][CENTER] = CORE;
		// A zero count tells drawFrame to rebuild the board vertices.
		boardVertexCount = 0;
	}

	/** Fills rings 1 to min(level + 1, 5) with random colours of the ones in play. */
	private void fillLevel()
	{
		// Level 1 fills rings 1 and 2, and level 4 onward fills rings 1 to 5. Filled cells in
		// those rings get new colours, and cells outside them are left as they are.
		int lastRing = Math.min(level + 1, 5);
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
			{
				int ring = ring(cell.col - CENTER, cell.row - CENTER);
				if (ring >= 1 && ring <= lastRing)
				{
					cell.filled = true;
					colors[cell.row][cell.col] = randomColour();
				}
			}
		boardVertexCount = 0;
	}

	/** Wichmann-Hill: three small generators, each seed taken into 1..its modulus-1 first. */
	private float random()
	{
		// Each seed is first brought into 1..modulus-1, so a seed of 0 or below still runs; e.g.
		// seed A 0 becomes 1, then 171. The products stay well inside int.
		randomSeedA = 171 * seedIn(randomSeedA, 30269) % 30269;
		randomSeedB = 172 * seedIn(randomSeedB, 30307) % 30307;
		randomSeedC = 170 * seedIn(randomSeedC, 30323) % 30323;
		// The three fractions sum to under 3, and keeping only the fractional part gives a value
		// in [0, 1).
		double sum = randomSeedA / 30269.0 + randomSeedB / 30307.0 + randomSeedC / 30323.0;
		return (float) (sum - Math.floor(sum));
	}

	private static int seedIn(int seed, int modulus)
	{
		int value = Math.floorMod(seed, modulus);
		return value == 0 ? 1 : value;
	}

	/** One of the 3 + currentLevel colours in play. */
	private int randomColour()
	{
		// Where currentLevel comes from pressButton (1 to 3), this yields 4 to 6 colours, within
		// PALETTE's six.
		return (int) (random() * (3 + currentLevel));
	}

	/** A colour still on the board, or any colour in play when only the core is left. */
	private int drawColour()
	{
		// Marks each palette colour found among the filled cells, skipping the core's CORE.
		boolean[] present = new boolean[PALETTE.length];
		int count = 0;
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
			{
				int colour = colors[cell.row][cell.col];
				if (cell.filled && colour != CORE && !present[colour])
				{
					present[colour] = true;
					count++;
				}
			}
		if (count == 0)
			return randomColour();
		// Returns the pick-th present colour in palette order; e.g. with red and blue present and
		// pick 1, it returns blue, index 2. The loop ends because pick < count.
		int pick = (int) (random() * count);
		for (int colour = 0; ; colour++)
			if (present[colour] && pick-- == 0)
				return colour;
	}

	/**
	 * The filled cells joined to start, of its colour or of any; each found cell is left marked
	 * popping for the caller to act on and clear.
	 */
	private ArrayList<CellFlags> connected(CellFlags start, boolean anyColour)
	{
		ArrayList<CellFlags> found = new ArrayList<>();
		int colour = colors[start.row][start.col];
		// A breadth-first search in which found doubles as the queue, and popping marks a cell as
		// seen so each cell is added once.
		start.popping = true;
		found.add(start);
		for (int i = 0; i < found.size(); i++)
		{
			CellFlags cell = found.get(i);
			for (int[] step : NEIGHBOURS)
			{
				CellFlags next = cell(cell.col - CENTER + step[0], cell.row - CENTER + step[1]);
				if (next != null && next.filled && !next.popping && (anyColour || colors[next.row][next.col] == colour))
				{
					next.popping = true;
					found.add(next);
				}
			}
		}
		return found;
	}

	// ---------------------------------------------------------------- play

	private float shooterY()
	{
		// In mode 2 the shooter sits level with the core; otherwise it sits above the cluster at
		// 1.16.
		return gameMode == 2 ? 0 : 1.16f;
	}

	private static float clampAim(float value)
	{
		// Angles above PI/2 are treated as wrapped round from -PI and go to the left bound; e.g.
		// 3.0 gives AIM_MIN and 0.5 gives AIM_MAX.
		if (value > Math.PI / 2)
			return AIM_MIN;
		return Math.max(AIM_MIN, Math.min(AIM_MAX, value));
	}

	private void newGame(int levelChoice)
	{
		currentLevel = levelChoice;
		score = 0;
		level = 1;
		angle = 0;
		aim = (float) (-Math.PI / 2);
		shotFlying = false;
		clearBoard();
		// The new board is filled from the seeds as they stand, so the seeds alone decide it.
		fillLevel();
		// Both colours are drawn after the fill, so they are colours present on the new board.
		currentColor = drawColour();
		nextColor = drawColour();
		play();
		hasPendingSave = true;
		Log.w("Game", "new game, " + (3 + currentLevel) + " colours");
	}

	/** Goes on with the board as it stands, with the best score of its level and the menu closed. */
	private void play()
	{
		// Takes the best score and level stored in AppState for this level choice.
		bestScore = AppState.getInstance().highScores[currentLevel];
		bestLevel = AppState.getInstance().highLevels[currentLevel];
		effects.clear();
		idleFrames = 0;
		dragTime = 0;
		active = true;
		menuOpen = false;
	}

	private void fire()
	{
		// Only one shot flies at a time. It leaves the shooter at SHOT_SPEED along the aim.
		if (!active || menuOpen || shotFlying)
			return;
		shotFlying = true;
		shotX = 0;
		shotY = shooterY();
		shotDx = SHOT_SPEED * (float) Math.cos(aim);
		shotDy = SHOT_SPEED * (float) Math.sin(aim);
		shotColor = currentColor;
		// The queue moves on: the shown next colour becomes current, and a new next colour is
		// drawn from the board.
		currentColor = nextColor;
		nextColor = drawColour();
		idleFrames = 0;
		hasPendingSave = true;
		playSound(3);
	}

	/** The game's step, once a frame: the shot, the finger's time and the hurry-up. */
	void autoFire()
	{
		if (!active || menuOpen)
			return;
		// Counts frames while a finger is down, starting from the 1 that handleTap sets; 0 means
		// no finger.
		if (dragTime > 0)
			dragTime++;
		if (shotFlying)
			moveShot();
		else if (dragTime == 0 && !aimLocked)
		{
			// After 480 frames with no shot, no finger and no locked aim, the game fires on its
			// own.
			if (++idleFrames >= HURRY_FRAMES)
				fire();
		}
		else
			idleFrames = 0;
	}

	private void moveShot()
	{
		shotX += shotDx;
		shotY += shotDy;
		float wall = 1 - RADIUS;
		if (Math.abs(shotX) > wall)
		{
			// Reflects off the side wall: with wall 0.94, x = 0.97 becomes 1.88 - 0.97 = 0.91, and
			// dx flips.
			shotX = Math.signum(shotX) * 2 * wall - shotX;
			shotDx = -shotDx;
		}
		// A shot past the longer view extent is dropped without settling and without ending the
		// game.
		if (Math.abs(shotY) > Math.max(viewHeight, scaleWidth) + RADIUS)
		{
			shotFlying = false;
			return;
		}
		// The shot in the cluster's turned frame.
		float cos = (float) Math.cos(-angle), sin = (float) Math.sin(-angle);
		// Rotating by -angle undoes the cluster's turn, so the shot can be compared with localX
		// and localY.
		float x = shotX * cos - shotY * sin, y = shotX * sin + shotY * cos;
		// Contact means any filled cell closer than 0.9 D = 0.108, slightly less than touching.
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
				if (cell.filled && Math.hypot(localX(cell) - x, localY(cell) - y) < 0.9f * D)
				{
					settle(x, y);
					return;
				}
	}

	/** Puts the shot, at (x, y) in the cluster's turned frame, into the empty cell nearest to it. */
	private void settle(float x, float y)
	{
		shotFlying = false;
		CellFlags target = null;
		double nearest = Double.MAX_VALUE;
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
			{
				double distance = Math.hypot(localX(cell) - x, localY(cell) - y);
				if (!cell.filled && distance < nearest)
				{
					nearest = distance;
					target = cell;
				}
			}
		// A place beyond ring 7 ends the game instead of filling the cell.
		if (ring(target.col - CENTER, target.row - CENTER) > LAST_RING)
		{
			gameOver();
			return;
		}
		target.filled = true;
		colors[target.row][target.col] = shotColor;
		boardVertexCount = 0;
		hasPendingSave = true;

		// The same-colour group includes the new bubble. A group of 3 or more pops, at 10 points
		// each.
		ArrayList<CellFlags> group = connected(target, false);
		for (CellFlags cell : group)
		{
			// Cleared on every member, popped or not, because the next connected call skips cells
			// that are still marked.
			cell.popping = false;
			if (group.size() >= 3)
			{
				addEffect(cell, false);
				cell.filled = false;
				score += 10;
			}
		}
		if (group.size() >= 3)
			playSound(4);

		// Whatever is no longer joined to the core drops.
		ArrayList<CellFlags> joined = connected(cells[CENTER][CENTER], true);
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
				if (cell.filled && !cell.popping)
				{
					addEffect(cell, true);
					cell.filled = false;
					score += 20;
				}
		// The marks are cleared only after the drop loop, which reads them.
		for (CellFlags cell : joined)
			cell.popping = false;

		// With only the core left, the bonus is 100 times the level, e.g. 200 for level 2, and the
		// next level's rings are filled.
		if (joined.size() == 1)
		{
			score += 100L * level;
			Log.w("Game", "level " + level + " cleared, score " + score);
			level++;
			fillLevel();
		}
	}

	private void addEffect(CellFlags cell, boolean fall)
	{
		Bubble2 bubble = new Bubble2();
		bubble.active = true;
		// The effect takes its world position now, so it stays where the bubble was while the
		// cluster turns on.
		bubble.x = worldX(cell);
		bubble.y = worldY(cell);
		bubble.radius = RADIUS;
		bubble.kind = colors[cell.row][cell.col];
		// One timer starts at 1, and drawGameScene reads whichever one is above 0.
		bubble.falling = fall;
		if (fall)
			bubble.fallTimer = 1;
		else
			bubble.popTimer = 1;
		effects.add(bubble);
	}

	private void gameOver()
	{
		Log.w("Game", "game over, score " + score + " at level " + level);
		if (score > bestScore)
		{
			bestScore = score;
			bestLevel = level;
		}
		// Recorded and saved while still active, so that the score is submitted.
		AppState.getInstance().recordScore();
		AppState.getInstance().save(this);
		// Setting active false makes saveGame below delete the file, so a finished game is not
		// offered for resuming.
		active = false;
		saveGame();
		menuOpen = true;
	}

	private void playSound(int sound)
	{
		AppState settings = AppState.getInstance();
		if (settings.sfxEnabled == 1)
		{
			// Divides the volume setting by 100; e.g. 80 plays at 0.8 on both channels.
			float volume = settings.sfxVolume / 100f;
			BubbleShooterReduxGLSurfaceViewStandardActivity.soundManager.playSound(sound, volume, volume);
		}
	}

	void startMusic()
	{
		BubbleShooterReduxGLSurfaceViewStandardActivity.soundManager.resume();
	}

	void stopMusic()
	{
		BubbleShooterReduxGLSurfaceViewStandardActivity.soundManager.pause();
	}

	// ---------------------------------------------------------------- touch and controller

	void handleTap(float originX, float originY, float touchX, float touchY, float newAngle)
	{
		if (menuOpen)
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				Bubble2 button = buttons.get(i);
				// The first button whose area holds the touch is selected and pressed.
				if (button.containsPoint(touchX, touchY, 4 * buttonHalfWidth(i), 1))
				{
					select(i);
					pressButton(i);
					return;
				}
			}
		}
		else if (active)
		{
			// From here autoFire counts dragTime up, and handleDrag and handleSwipe act only while
			// it is above 0.
			dragTime = 1;
			aim = clampAim(newAngle);
		}
	}

	void handleDrag(float originX, float originY, float touchX, float touchY, float newAngle)
	{
		if (dragTime > 0)
			aim = clampAim(newAngle);
	}

	void handleSwipe(float originX, float originY, float touchX, float touchY, float newAngle)
	{
		// Releasing a touch that began in play takes the last aim and fires.
		if (dragTime > 0)
		{
			aim = clampAim(newAngle);
			dragTime = 0;
			fire();
		}
	}

	/** The stick, screen x right and y down, turned into the aim. */
	void updateAimAngle(float x, float y)
	{
		// Portrait example: the stick straight down (0, 1) gives atan2(-1, 0) = -PI/2, straight
		// down in the world. Right (1, 0) gives PI, which clampAim turns into AIM_MIN, left in the
		// mirrored world and so right on screen.
		aim = clampAim((float) (scaleWidth > viewHeight ? Math.atan2(-x, y) : Math.atan2(-y, -x)));
	}

	private int turnSignToward(double target)
	{
		if (menuOpen)
			return 0;
		// Wraps the difference into [-PI, PI], and anything within AIM_STEP counts as reached;
		// e.g. aim -PI/2 toward PI gives -PI/2, so the result is -1.
		double difference = Math.IEEEremainder(target - aim, 2 * Math.PI);
		return difference > AIM_STEP ? 1 : difference < -AIM_STEP ? -1 : 0;
	}

	int getTurnSignTowardTop()
	{
		return turnSignToward(Math.PI / 2);
	}

	int getTurnSignTowardBottom()
	{
		return turnSignToward(-Math.PI / 2);
	}

	int getTurnSignTowardRight()
	{
		return turnSignToward(Math.PI);
	}

	int getTurnSignTowardZero()
	{
		return turnSignToward(0);
	}

	void rotateAimForward()
	{
		aim = clampAim(aim + AIM_STEP);
	}

	void rotateAimBackward()
	{
		aim = clampAim(aim - AIM_STEP);
	}

	void runMenuActions()
	{
		// The size check covers a menu that has not been built yet.
		if (!menuOpen)
			fire();
		else if (selected < buttons.size())
			pressButton(selected);
	}

	void triggerXAction()
	{
		fire();
	}

	void onIdle()
	{
		dragTime = 0;
		aimLocked = false;
	}

	void logMenuAlphas()
	{
		FrameRenderer renderer = FrameRenderer.instance;
		Log.w("Game", "menu " + menuFade + ", titles " + renderer.menuButtonA.menuTitleAlpha + " "
				+ renderer.menuButtonB.menuTitleAlpha + " " + renderer.menuButtonC.menuTitleAlpha);
	}

	void tickMenuAnimation()
	{
		menuFade = menuOpen ? Math.min(1, menuFade + MENU_STEP) : Math.max(0, menuFade - MENU_STEP);
	}

	/** Back or select: opens the menu over a game or closes it; false on the menu with no game. */
	boolean updateMenuFade()
	{
		if (!active)
			return false;
		// Only flips the flag; tickMenuAnimation then fades toward it.
		menuOpen = !menuOpen;
		return true;
	}

	// ---------------------------------------------------------------- menu

	/** The row of level buttons holds items 0 to 2, the lower row 3 and 4. */
	void selectNextMenuItem()
	{
		// Items 2 and 4 end their rows, so the selection never wraps from one row to the other.
		if (menuOpen && selected != 2 && selected != 4)
			select(selected + 1);
	}

	void selectPreviousMenuItem()
	{
		if (menuOpen && selected != 0 && selected != 3)
			select(selected - 1);
	}

	void navigateToSubMenu()
	{
		// Moving down from the level row, 0 goes to 3, and 1 and 2 go to 4.
		if (menuOpen && selected < 3)
			select(3 + Math.min(selected, 1));
	}

	void resetMenuNavigation()
	{
		// Moving up from the lower row, 3 goes to 0 and 4 goes to 1.
		if (menuOpen && selected >= 3)
			select(selected - 3);
	}

	private void select(int item)
	{
		selected = item;
		// overlayStale makes drawMenu redraw the overlay with the new highlight.
		overlayStale = true;
	}

	private void pressButton(int item)
	{
		// Items 0 to 2 start a new game at level choice 1 to 3.
		if (item < 3)
			newGame(item + 1);
		else if (item == 3)
		{
			AppState settings = AppState.getInstance();
			// Flips between 1 and 0, saves the setting and relabels button 3, so the overlay shows
			// the new word.
			settings.sfxEnabled = settings.sfxEnabled == 1 ? 0 : 1;
			settings.save(this);
			buttons.get(3).text = soundText();
			overlayStale = true;
		}
		else
		{
			AppState.getInstance().googlePlayEnabled = 1;
			GooglePlayGamesManager.instance.showLeaderboard(this);
		}
	}

	private float buttonHalfWidth(int item)
	{
		return item < 3 ? levelButtonHalfWidth : LOWER_BUTTON_HALF_WIDTH;
	}

	private static String soundText()
	{
		return AppState.getInstance().sfxEnabled == 1 ? "Sound on" : "Sound off";
	}

	/** The game's menu buttons; a panel's preview board, its level's first board from its seeds. */
	void buildMenu()
	{
		if (kind != 0)
		{
			// fillLevel advances the seeds, so putting them back makes every rebuild of a panel
			// show the same board.
			int seedA = randomSeedA, seedB = randomSeedB, seedC = randomSeedC;
			clearBoard();
			fillLevel();
			randomSeedA = seedA;
			randomSeedB = seedB;
			randomSeedC = seedC;
			return;
		}
		buttons.clear();
		String[] words = { "Level 1", "Level 2", "Level 3", soundText(), "Leaderboard" };
		for (String word : words)
		{
			Bubble2 button = new Bubble2();
			button.active = true;
			button.text = word;
			buttons.add(button);
		}
		// Makes drawMenu upload the words into new textures.
		menuDirty = true;
	}

	/**
	 * Lays the level buttons over the panels as FrameRenderer places them, and the lower row below,
	 * in view units; a button's x is mirrored, as Bubble2's hit test expects.
	 */
	void updateMenuPositions()
	{
		float width = FrameRenderer.screenWidth, height = FrameRenderer.screenHeight;
		// unit is half the smaller side in pixels, so pixels / unit gives view units. E.g. at 1080
		// by 1920, unit is 540, the level half width 1080/7/540 = 0.29, the half height 0.39, and
		// the level buttons sit at x 0.6, 0 and -0.6.
		float unit = Math.min(width, height) / 2;
		float centreY, halfHeight;
		if (AppState.isTv)
		{
			float buttonHeight = height / 3.5f / 1.35001f;
			levelButtonHalfWidth = height / 7 / unit;
			halfHeight = buttonHeight / 2 / unit;
			centreY = (height / 2 - (0.3f * height + 0.8f * buttonHeight)) / unit;
		}
		else
		{
			levelButtonHalfWidth = width / 7 / unit;
			halfHeight = width / 7 * 1.35001f / unit;
			centreY = 0;
		}
		for (int i = 0; i < buttons.size(); i++)
		{
			Bubble2 button = buttons.get(i);
			if (i < 3)
			{
				// x is negated to match the mirrored world, so item 0 at +x appears on the left of
				// the screen.
				button.x = -(i - 1) * 0.3f * (AppState.isTv ? height : width) / unit;
				button.y = centreY;
				button.radius = halfHeight;
			}
			else
			{
				// Sound sits at mirrored 0.45 (screen left) and leaderboard at -0.45, both 0.25
				// below the level buttons' lower edge.
				button.x = i == 3 ? 0.45f : -0.45f;
				button.y = centreY - halfHeight - 0.25f;
				button.radius = 0.12f;
			}
		}
		overlayStale = true;
	}

	// ---------------------------------------------------------------- saved game

	private static File saveFile()
	{
		return new File(BubbleShooterReduxGLSurfaceViewStandardActivity.activityContext.getFilesDir(), "game.sav");
	}

	boolean hasSavedGame()
	{
		return saveFile().exists();
	}

	/** Writes a change not yet saved; with no game active, removes the file. */
	void saveGame()
	{
		File file = saveFile();
		// A game that has stopped leaves no file, so hasSavedGame is false after a game over.
		if (!active)
		{
			file.delete();
			return;
		}
		// Nothing has changed since the last write, so the file already matches the state.
		if (!hasPendingSave)
			return;
		ArrayList<SerializedBubble> bubbles = new ArrayList<>();
		for (CellFlags[] row : cells)
			for (CellFlags cell : row)
				if (cell.filled)
				{
					SerializedBubble bubble = new SerializedBubble();
					// kind 2 marks the core and 1 any other bubble; loadGame turns kind 2 back
					// into CORE.
					bubble.kind = colors[cell.row][cell.col] == CORE ? 2 : 1;
					bubble.row = cell.row;
					bubble.col = cell.col;
					bubble.colorIndex = colors[cell.row][cell.col];
					bubbles.add(bubble);
				}
		SerializedBubble shot = null;
		if (shotFlying)
		{
			shot = new SerializedBubble();
			shot.kind = 1;
			shot.x = shotX;
			shot.y = shotY;
			shot.velocityX = shotDx;
			shot.velocityY = shotDy;
			shot.colorIndex = shotColor;
		}
		// The field order here is the file format. loadGame reads the same fields in the same
		// order, so the two must change together.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			out.writeInt(gameMode);
			out.writeInt(currentLevel);
			out.writeInt(level);
			out.writeLong(score);
			out.writeInt(randomSeedA);
			out.writeInt(randomSeedB);
			out.writeInt(randomSeedC);
			out.writeFloat(angle);
			out.writeFloat(aim);
			out.writeInt(currentColor);
			out.writeInt(nextColor);
			out.writeInt(bubbles.size());
			for (SerializedBubble bubble : bubbles)
				SerializedBubble.write(out, bubble);
			// Written even when null, so the reader always finds a shot entry after the bubbles.
			SerializedBubble.write(out, shot);
			// Cleared only after every write has succeeded; after an IOException the flag stays
			// set and the next call writes again.
			hasPendingSave = false;
		}
		catch (IOException e)
		{
			Log.w("Game", "saving the game failed: " + e);
		}
	}

	/** Restores the saved game and goes on with it; an unreadable file is removed, and the menu stays. */
	void loadGame()
	{
		File file = saveFile();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			// Everything is read into locals and applied only after the whole file has been read,
			// so a short or bad file leaves the board as it was.
			int mode = in.readInt(), levelChoice = in.readInt(), savedLevel = in.readInt();
			long savedScore = in.readLong();
			int seedA = in.readInt(), seedB = in.readInt(), seedC = in.readInt();
			float savedAngle = in.readFloat(), savedAim = in.readFloat();
			int current = in.readInt(), next = in.readInt();
			int count = in.readInt();
			boolean[][] filled = new boolean[SIZE][SIZE];
			int[][] colours = new int[SIZE][SIZE];
			for (int i = 0; i < count; i++)
			{
				SerializedBubble bubble = SerializedBubble.read(in);
				// A row or col outside 0..16 throws here and ends in the catch like any other bad
				// file.
				filled[bubble.row][bubble.col] = true;
				colours[bubble.row][bubble.col] = bubble.kind == 2 ? CORE : bubble.colorIndex;
			}
			SerializedBubble shot = SerializedBubble.read(in);

			for (CellFlags[] row : cells)
				for (CellFlags cell : row)
				{
					cell.filled = filled[cell.row][cell.col];
					colors[cell.row][cell.col] = colours[cell.row][cell.col];
				}
			gameMode = mode;
			currentLevel = levelChoice;
			level = savedLevel;
			score = savedScore;
			randomSeedA = seedA;
			randomSeedB = seedB;
			randomSeedC = seedC;
			angle = savedAngle;
			aim = savedAim;
			currentColor = current;
			nextColor = next;
			shotFlying = shot != null;
			if (shotFlying)
			{
				shotX = shot.x;
				shotY = shot.y;
				shotDx = shot.velocityX;
				shotDy = shot.velocityY;
				shotColor = shot.colorIndex;
			}
			boardVertexCount = 0;
			// play closes the menu and reloads the best scores. The flag is cleared after it
			// because the board now matches the file.
			play();
			hasPendingSave = false;
			Log.w("Game", "saved game restored, level " + level + ", score " + score);
		}
		catch (Exception e)
		{
			Log.w("Game", "saved game unreadable, removed: " + e);
			file.delete();
		}
	}

	// ---------------------------------------------------------------- frames and drawing

	/** Once a frame for every board, before it is drawn. */
	void drawFrame(GL10 gl, FrameRenderer renderer)
	{
		// The cluster turns 0.003 rad times angleStep each frame, and effects whose advance
		// returns false are removed.
		angle += 0.003f * angleStep;
		for (Iterator<Bubble2> it = effects.iterator(); it.hasNext();)
			if (!it.next().advance())
				it.remove();
		menuTitleAlpha = Math.min(1, menuTitleAlpha + 0.05f);
		if (kind == 0)
			tickMenuAnimation();
		// Rebuilt only when boardVertexCount has been zeroed. The batch has to be empty at this
		// point, which frameBatch and takeBatch ensure by resetting batchCount.
		if (boardVertexCount == 0)
		{
			for (CellFlags[] row : cells)
				for (CellFlags cell : row)
					if (cell.filled)
						disc(localX(cell), localY(cell), RADIUS, colourOf(colors[cell.row][cell.col]));
			// The game's limit of ring 7 turns with the cluster.
			float corner = (LAST_RING + 0.5f) * D;
			// The hexagon's corners lie 7.5 D = 0.9 from the core, half a cell past ring 7's
			// centres, and six bars join them.
			for (int i = 0; kind == 0 && i < 6; i++)
				bar(corner * (float) Math.cos(i * Math.PI / 3), corner * (float) Math.sin(i * Math.PI / 3),
						corner * (float) Math.cos((i + 1) * Math.PI / 3), corner * (float) Math.sin((i + 1) * Math.PI / 3),
						0.006f, LIMIT_COLOR);
			boardVertices = takeBatch();
			// Six floats a vertex; a board holding only the core gives 36.
			boardVertexCount = boardVertices.limit() / 6;
		}
	}

	private static float[] colourOf(int colour)
	{
		return colour == CORE ? CORE_COLOR : PALETTE[colour];
	}

	/** The game's playfield, cluster, shot, shooter, aim line and effects, in plain colours. */
	void drawGameScene(GL10 gl, FrameRenderer renderer, Rect rect)
	{
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The field reaches the longer view extent both ways, so it covers the screen whichever
		// way it is turned.
		float length = Math.max(viewHeight, scaleWidth);
		float[] projection = projection(0, 0, 1 / scaleWidth, 1 / viewHeight, scaleWidth > viewHeight);
		quad(-1, -length, 1, length, FIELD_COLOR);
		quad(-1, -length, -1 + 0.01f, length, WALL_COLOR);
		quad(1 - 0.01f, -length, 1, length, WALL_COLOR);
		// The field and walls are drawn first, the turned board goes over them, and the second
		// batch adds the moving parts on top.
		drawPlain(renderer.colorProgram, projection, frameBatch(), 0);
		drawBoard(renderer.colorProgram, projection);

		float shooterY = shooterY();
		if (active)
		{
			float cos = (float) Math.cos(aim), sin = (float) Math.sin(aim);
			bar(0, shooterY, 0.5f * cos, shooterY + 0.5f * sin, 0.005f, WHITE);
			disc(0, shooterY, RADIUS, PALETTE[currentColor]);
			// The next colour shows smaller, beside the current one.
			disc(0.2f, shooterY, RADIUS * 0.6f, PALETTE[nextColor]);
		}
		if (shotFlying)
			disc(shotX, shotY, RADIUS, PALETTE[shotColor]);
		for (Bubble2 effect : effects)
		{
			// Cloned because the alpha is written into it, which would otherwise change PALETTE
			// itself.
			float[] colour = PALETTE[effect.kind].clone();
			float scale = 1;
			if (effect.popTimer > 0)
			{
				// A pop grows and fades: popTimer 100 gives scale 1.5 and alpha 0.5. A fall only
				// fades, reaching alpha 0 at fallTimer 100.
				scale = 1 + effect.popTimer / 200f;
				colour[3] = 1 - effect.popTimer / 200f;
			}
			else
				colour[3] = 1 - effect.fallTimer / 100f;
			disc(effect.x, effect.y, effect.radius * scale, colour);
		}
		drawPlain(renderer.colorProgram, projection, frameBatch(), 0);
	}

	private void drawBoard(int program, float[] projection)
	{
		drawPlain(program, projection, boardVertices, (float) Math.toDegrees(angle));
	}

	/**
	 * On the game, the words over the play and, while the menu shows, its overlay; on a panel, its
	 * cluster and its title fitted into rect. FrameRenderer has made the textured program current.
	 */
	void drawMenu(GL10 gl, FrameRenderer renderer, Rect rect)
	{
		float width = FrameRenderer.screenWidth, height = FrameRenderer.screenHeight;
		if (kind != 0)
		{
			int[] textured = new int[1];
			// drawBoard switches to the colour program, so the textured program is saved here and
			// restored afterwards.
			GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, textured, 0);
			// Pixels per world unit, chosen so that 4 D = 0.48 spans half the rect's smaller side;
			// e.g. a 400 pixel square gives 416.7.
			float pixels = Math.min(rect.width(), rect.height()) / 2f / (4 * D);
			// The rect's centre goes from pixels to clip, with y flipped because pixel rows grow
			// downward.
			drawBoard(renderer.colorProgram, projection(rect.exactCenterX() / width * 2 - 1, 1 - rect.exactCenterY() / height * 2,
					pixels * 2 / width, pixels * 2 / height, rect.width() > rect.height()));
			GLES20.glUseProgram(textured[0]);
			if (backgroundTexture == 0 || menuDirty)
			{
				backgroundTexture = upload(0, wordsBitmap((3 + currentLevel) + " colours", 256, 64));
				menuDirty = false;
			}
			float left = rect.left / width * 2 - 1, right = rect.right / width * 2 - 1;
			float bottom = 1 - rect.bottom / height * 2;
			// The title spans the rect's width along its bottom and is a quarter of that width
			// tall.
			drawTexture(backgroundTexture, identity(), left, bottom, right, bottom + rect.width() / 4f / height * 2,
					menuTitleAlpha * angleStep);
			return;
		}

		// View units to clip, not mirrored: the words and the overlay are laid out as the screen.
		float[] view = projection(0, 0, 1 / scaleWidth, 1 / viewHeight, false);
		// Negating m[0] cancels the mirror in projection, so the text reads the right way.
		view[0] = -view[0];
		String text = "Score " + score + "   Level " + level + "   Best " + bestScore;
		// The score line is uploaded only when its text changes or menuDirty is set, not every
		// frame.
		if (menuDirty || hudTexture == 0 || !text.equals(hudText))
		{
			// With menuDirty set, a new texture name is generated instead of reusing the old one.
			hudTexture = upload(menuDirty ? 0 : hudTexture, wordsBitmap(text, 512, 64));
			hudText = text;
		}
		// Places a band 0.2 units tall just under the top edge of the view.
		drawTexture(hudTexture, view, -0.8f, viewHeight - 0.22f, 0.8f, viewHeight - 0.02f, 1);

		if (menuFade > 0)
		{
			// The overlay bitmap is rebuilt only when its buttons or selection have changed.
			if (backgroundTexture == 0 || menuDirty || overlayStale)
				backgroundTexture = upload(menuDirty ? 0 : backgroundTexture, overlayBitmap());
			overlayStale = false;
			drawTexture(backgroundTexture, view, -scaleWidth, -viewHeight, scaleWidth, viewHeight, menuFade);
		}
		else if (!menuOpen && backgroundTexture != 0)
		{
			// Once the overlay has fully faded and the menu is closed, its texture is freed, and
			// the next opening builds it again.
			GLES20.glDeleteTextures(1, new int[] { backgroundTexture }, 0);
			backgroundTexture = 0;
		}
		menuDirty = false;
	}

	/** The menu's backdrop and the words of its buttons, the selected one marked, laid out as the view. */
	private Bitmap overlayBitmap()
	{
		// Drawn at half the screen's resolution, at least 1 by 1, and stretched over the whole
		// view.
		int width = Math.max(1, FrameRenderer.screenWidth / 2), height = Math.max(1, FrameRenderer.screenHeight / 2);
		float unit = Math.min(width, height) / 2f;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.argb(200, 10, 14, 40));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(unit * 0.09f);
		for (int i = 0; i < buttons.size(); i++)
		{
			Bubble2 button = buttons.get(i);
			float halfWidth = buttonHalfWidth(i) * unit;
			float halfHeight = button.radius * unit;
			// Turns view units back into bitmap pixels: x is mirrored back as in
			// updateMenuPositions, and y is flipped to grow downward.
			float x = width / 2f - button.x * unit, y = height / 2f - button.y * unit;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == selected ? Color.rgb(70, 80, 150) : Color.rgb(30, 36, 80));
			canvas.drawRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(i == selected ? unit * 0.02f : unit * 0.006f);
			paint.setColor(i == selected ? Color.YELLOW : Color.LTGRAY);
			canvas.drawRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// Level labels sit above their button, and the lower row's words sit inside it.
			float textY = i < 3 ? y - halfHeight - unit * 0.04f : y + unit * 0.03f;
			canvas.drawText(button.text, x, textY, paint);
		}
		return bitmap;
	}

	private static Bitmap wordsBitmap(String text, int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height * 0.6f);
		new Canvas(bitmap).drawText(text, width / 2f, height * 0.72f, paint);
		return bitmap;
	}

	/** Loads the bitmap into the texture name, or into a new one when name is 0. */
	private static int upload(int name, Bitmap bitmap)
	{
		if (name == 0)
		{
			int[] names = new int[1];
			GLES20.glGenTextures(1, names, 0);
			name = names[0];
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The bitmap is recycled here, so callers must not use it after uploading.
		bitmap.recycle();
		return name;
	}

	/** A textured quad through the textured program, whose locations FrameRenderer stored. */
	private static void drawTexture(int texture, float[] projection, float left, float bottom, float right, float top, float alpha)
	{
		// Eight floats a vertex (x, y, rgba, u, v), in strip order, with v = 0 along the top edge.
		float[] vertices = {
				left, top, 1, 1, 1, alpha, 0, 0,
				left, bottom, 1, 1, 1, alpha, 0, 1,
				right, top, 1, 1, 1, alpha, 1, 0,
				right, bottom, 1, 1, 1, alpha, 1, 1 };
		FloatBuffer buffer = QUAD;
		// QUAD is static and refilled on each call, and the draw below reads it at once.
		buffer.clear();
		buffer.put(vertices).flip();
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(colorLocation);
		GLES20.glEnableVertexAttribArray(texCoordLocation);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(samplerLocation, 0);
		GLES20.glUniformMatrix4fv(projectionLocation, 1, false, projection, 0);
		GLES20.glUniformMatrix4fv(modelviewLocation, 1, false, identity(), 0);
		buffer.position(0);
		GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 32, buffer);
		buffer.position(2);
		GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 32, buffer);
		buffer.position(6);
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 32, buffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** Triangles of x, y and colour through the plain colour program, turned by degrees. */
	private static void drawPlain(int program, float[] projection, FloatBuffer vertices, float degrees)
	{
		// An empty buffer draws nothing and leaves the GL state unchanged.
		if (vertices.limit() == 0)
			return;
		GLES20.glUseProgram(program);
		// Locations are looked up by name on every call instead of being stored.
		int position = GLES20.glGetAttribLocation(program, "Position");
		int colour = GLES20.glGetAttribLocation(program, "Color");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glEnableVertexAttribArray(colour);
		// The texture coordinates' array would point at a quad's few vertices.
		if (texCoordLocation != position && texCoordLocation != colour)
			GLES20.glDisableVertexAttribArray(texCoordLocation);
		float[] modelview = new float[16];
		// Turns about z by degrees: the board's angle for the board, and 0 for frame batches.
		Matrix.setRotateM(modelview, 0, degrees, 0, 0, 1);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "Projection"), 1, false, projection, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "Modelview"), 1, false, modelview, 0);
		vertices.position(0);
		// The stride is 24 bytes, six floats a vertex, with position at float 0 and colour at
		// float 2.
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 24, vertices);
		vertices.position(2);
		GLES20.glVertexAttribPointer(colour, 4, GLES20.GL_FLOAT, false, 24, vertices);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.limit() / 6);
	}

	/**
	 * World to clip: mirrored in x and, when turned, a quarter turn (world up to screen left), scaled
	 * by sx and sy and moved to (cx, cy).
	 */
	private static float[] projection(float cx, float cy, float sx, float sy, boolean turned)
	{
		float[] m = new float[16];
		if (turned)
		{
			// Column-major: m[4] makes clip x = -sx times world y, and m[1] makes clip y = -sy
			// times world x. E.g. world (0, 1) goes to (-sx, 0), which is screen left.
			m[4] = -sx;
			m[1] = -sy;
		}
		else
		{
			m[0] = -sx;
			m[5] = sy;
		}
		m[10] = 1;
		m[12] = cx;
		m[13] = cy;
		m[15] = 1;
		return m;
	}

	private static float[] identity()
	{
		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		return m;
	}

	// Plain colour triangles are gathered in batch, six floats a vertex: x, y, r, g, b, a.

	private void vertex(float x, float y, float[] colour)
	{
		// Doubles the array when the next vertex would not fit; e.g. the 1025th vertex grows 6144
		// floats to 12288.
		if ((batchCount + 1) * 6 > batch.length)
			batch = Arrays.copyOf(batch, batch.length * 2);
		int i = batchCount++ * 6;
		batch[i] = x;
		batch[i + 1] = y;
		System.arraycopy(colour, 0, batch, i + 2, 4);
	}

	private void disc(float x, float y, float radius, float[] colour)
	{
		// Twelve 30-degree slices as separate triangles, 36 vertices a disc.
		for (int i = 0; i < 12; i++)
		{
			double from = i * Math.PI / 6, to = (i + 1) * Math.PI / 6;
			vertex(x, y, colour);
			vertex(x + radius * (float) Math.cos(from), y + radius * (float) Math.sin(from), colour);
			vertex(x + radius * (float) Math.cos(to), y + radius * (float) Math.sin(to), colour);
		}
	}

	private void quad(float left, float bottom, float right, float top, float[] colour)
	{
		vertex(left, bottom, colour);
		vertex(right, bottom, colour);
		vertex(right, top, colour);
		vertex(left, bottom, colour);
		vertex(right, top, colour);
		vertex(left, top, colour);
	}

	/** A line from (x1, y1) to (x2, y2) as a thin band of two triangles. */
	private void bar(float x1, float y1, float x2, float y2, float halfWidth, float[] colour)
	{
		float length = (float) Math.hypot(x2 - x1, y2 - y1);
		// (nx, ny) is the unit normal scaled to halfWidth; e.g. (0, 0) to (1, 0) with 0.005 gives
		// (0, 0.005).
		float nx = -(y2 - y1) / length * halfWidth, ny = (x2 - x1) / length * halfWidth;
		vertex(x1 + nx, y1 + ny, colour);
		vertex(x1 - nx, y1 - ny, colour);
		vertex(x2 - nx, y2 - ny, colour);
		vertex(x1 + nx, y1 + ny, colour);
		vertex(x2 - nx, y2 - ny, colour);
		vertex(x2 + nx, y2 + ny, colour);
	}

	/** The batch in a buffer of its own, kept while the grid stays. */
	private FloatBuffer takeBatch()
	{
		// A new direct buffer of exactly the batch's size, kept by the board until the next
		// rebuild replaces it.
		FloatBuffer buffer = ByteBuffer.allocateDirect(batchCount * 6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(batch, 0, batchCount * 6).flip();
		batchCount = 0;
		return buffer;
	}

	/** The batch in the buffer that this frame's drawing reuses. */
	private FloatBuffer frameBatch()
	{
		if (frameVertices == null || frameVertices.capacity() < batchCount * 6)
			frameVertices = ByteBuffer.allocateDirect(batch.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		frameVertices.clear();
		frameVertices.put(batch, 0, batchCount * 6).flip();
		// Resetting batchCount leaves the batch empty for the next frame or rebuild.
		batchCount = 0;
		return frameVertices;
	}
}
