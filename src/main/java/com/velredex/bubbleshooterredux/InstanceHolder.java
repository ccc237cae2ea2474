/*
 * Declares only a static reference of its own type, starting as null.
 */
package com.velredex.bubbleshooterredux;

public class InstanceHolder
{
	static InstanceHolder instance = null;
}
