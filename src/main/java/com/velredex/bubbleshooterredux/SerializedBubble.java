/*
 * Writes and reads one bubble as a fixed sequence of primitives, a char kind followed by ints and
 * floats, 42 bytes of field data; read and write must keep the same field order. A kind of 0 marks
 * an empty record: write emits an all-zero record for null and read returns null for it, so a null
 * slot survives the round trip. kind is written as a char, so only its low 16 bits are kept.
 */
package com.velredex.bubbleshooterredux;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializedBubble
{
	int kind;
	int row;
	int col;
	float x;
	float y;
	float angle;
	int colorIndex;
	float velocityX;
	float velocityY;
	int frames;
	int flags;

	public static SerializedBubble read(ObjectInputStream stream) throws IOException
	{
		SerializedBubble bubble = new SerializedBubble();
		bubble.kind = stream.readChar();
		bubble.row = stream.readInt();
		bubble.col = stream.readInt();
		bubble.x = stream.readFloat();
		bubble.y = stream.readFloat();
		bubble.angle = stream.readFloat();
		bubble.colorIndex = stream.readInt();
		bubble.velocityX = stream.readFloat();
		bubble.velocityY = stream.readFloat();
		bubble.frames = stream.readInt();
		bubble.flags = stream.readInt();
		return bubble.kind != 0 ? bubble : null;
	}

	public static void write(ObjectOutputStream stream, SerializedBubble bubble) throws IOException
	{
		if(bubble == null)
			bubble = new SerializedBubble();

		stream.writeChar(bubble.kind);
		stream.writeInt(bubble.row);
		stream.writeInt(bubble.col);
		stream.writeFloat(bubble.x);
		stream.writeFloat(bubble.y);
		stream.writeFloat(bubble.angle);
		stream.writeInt(bubble.colorIndex);
		stream.writeFloat(bubble.velocityX);
		stream.writeFloat(bubble.velocityY);
		stream.writeInt(bubble.frames);
		stream.writeInt(bubble.flags);
	}
}
