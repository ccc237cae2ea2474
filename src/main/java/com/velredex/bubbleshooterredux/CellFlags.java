/*
 * Plain data record of two boolean marks and a row and column, with no behavior.
 */
package com.velredex.bubbleshooterredux;

public final class CellFlags
{
	boolean filled;
	boolean popping;

	int row;
	int col;
}
