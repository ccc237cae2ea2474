/*
 * One bubble's position, timers and hit box: advance steps its pop or fall animation and reports
 * whether it is still alive, and the two hit tests check a mirrored point against a box around its
 * center.
 */
package com.velredex.bubbleshooterredux;

public final class Bubble2
{
	boolean active;

	//position
	float x;
	float y;
	boolean falling;

	String text;

	float radius;
	int kind;

	int popTimer;
	int fallTimer;

	float smallScaleX = 0.2f;
	float smallScaleY = 0.2f;

	float mediumScaleX = 0.7f;
	float mediumScaleY = 0.65f;

	float largeScaleX = 0.45f;
	float largeScaleY = 1.0f;

	float altSmallScaleX = 0.2f;
	float altMediumScaleX = 0.7f;
	float altSmallScaleY = 0.2f;
	float altMediumScaleY = 0.65f;
	float altLargeScaleY = 1.0f;
	float altLargeScaleX = 0.45f;

	boolean flagged = false;

	/**
	 * The pop timer takes precedence over the fall timer. Popping lasts until the timer passes
	 * 200; falling adds 2 a step and 0.005 to y, so a fall starting at 1 lasts 50 steps and moves
	 * 0.25. With neither timer positive it returns false.
	 */
	boolean advance()
	{
		boolean stillAlive = false;

		if (popTimer > 0)
		{
			popTimer++;

			if (popTimer > 200)
				stillAlive = false;
			else
				stillAlive = true;
		}
		else if (fallTimer > 0)
		{
			y += 0.005f;
			fallTimer += 2;

			if (fallTimer < 100)
				stillAlive = true;
			else
				stillAlive = false;
		}

		return stillAlive;
	}

	//hit test against the bubble box; the x coordinate is mirrored
	boolean containsPoint(float posX, float posY, float width, float heightScale)
	{
		// The box is width/2 wide: x 0.1 and width 0.4 give 0 to 0.2, so posX -0.1 becomes 0.1 and
		// hits. Points on an edge miss.
		float x1 = x - width / 4, x2 = x + width / 4;
		float y1 = y - radius * heightScale, y2 = y + radius * heightScale;

		posX = -posX;

		return posX > x1 && posX < x2 && posY > y1 && posY < y2;
	}

	//same as containsPoint, with separate scales below and above the center
	boolean containsPointOffset(float posX, float posY, float width, float scaleBelow, float scaleAbove)
	{
		float x1 = x - width / 4, x2 = x + width / 4;
		float y1 = y - radius * scaleAbove, y2 = y + radius * scaleBelow;

		posX = -posX;

		return posX > x1 && posX < x2 && posY > y1 && posY < y2;
	}
}
