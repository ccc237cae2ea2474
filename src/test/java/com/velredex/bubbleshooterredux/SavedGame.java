/*
 * Writes and reads game.sav in the app's files directory with Java object streams, one field at a
 * time in a single fixed order. write and read must keep that order in step with each other and
 * with the game's own reader. Tests build a board with put and write it before the activity
 * starts, then read the file the game writes on pause.
 */
package com.velredex.bubbleshooterredux;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** The saved game file, in the layout that GameState writes: a board to start from or to check. */
final class SavedGame
{
	int mode = 1;
	int currentLevel = 1;
	int level = 1;
	long score;
	int seedA = 11;
	int seedB = 22;
	int seedC = 33;
	float angle;
	float aim = (float) (-Math.PI / 2);
	int current;
	int next;
	/** Colour by cell "q,r"; -1 is the core. */
	final Map<String, Integer> cells = new LinkedHashMap<>();
	SerializedBubble shot;

	SavedGame()
	{
		// Every new board starts with the core at (0, 0); read clears it and takes the file's
		// cells instead.
		cells.put("0,0", -1);
	}

	SavedGame put(int colour, int q, int r)
	{
		// Putting to a cell already present replaces its colour and keeps its place in the write
		// order.
		cells.put(q + "," + r, colour);
		return this;
	}

	static File file()
	{
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.sav");
	}

	void write()
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file())))
		{
			out.writeInt(mode);
			out.writeInt(currentLevel);
			out.writeInt(level);
			out.writeLong(score);
			out.writeInt(seedA);
			out.writeInt(seedB);
			out.writeInt(seedC);
			out.writeFloat(angle);
			out.writeFloat(aim);
			out.writeInt(current);
			out.writeInt(next);
			out.writeInt(cells.size());
			for (Map.Entry<String, Integer> cell : cells.entrySet())
			{
				String[] qr = cell.getKey().split(",");
				SerializedBubble bubble = new SerializedBubble();
				// A negative colour is written as kind 2, the core. Coordinates are offset by 8,
				// so q = -3 is stored as col 5.
				bubble.kind = cell.getValue() < 0 ? 2 : 1;
				bubble.col = Integer.parseInt(qr[0]) + 8;
				bubble.row = Integer.parseInt(qr[1]) + 8;
				bubble.colorIndex = cell.getValue();
				SerializedBubble.write(out, bubble);
			}
			// The shot is written last, after all the cells.
			SerializedBubble.write(out, shot);
		}
		catch (IOException e)
		{
			// I/O errors are rethrown unchecked, so the test fails at once.
			throw new UncheckedIOException(e);
		}
	}

	static SavedGame read()
	{
		SavedGame saved = new SavedGame();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file())))
		{
			saved.mode = in.readInt();
			saved.currentLevel = in.readInt();
			saved.level = in.readInt();
			saved.score = in.readLong();
			saved.seedA = in.readInt();
			saved.seedB = in.readInt();
			saved.seedC = in.readInt();
			saved.angle = in.readFloat();
			saved.aim = in.readFloat();
			saved.current = in.readInt();
			saved.next = in.readInt();
			saved.cells.clear();
			for (int i = in.readInt(); i > 0; i--)
			{
				SerializedBubble bubble = SerializedBubble.read(in);
				// Kind 2 comes back as the core's -1, and the offset of 8 is removed.
				saved.put(bubble.kind == 2 ? -1 : bubble.colorIndex, bubble.col - 8, bubble.row - 8);
			}
			saved.shot = SerializedBubble.read(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return saved;
	}
}
