package com.valrevex.racing.racingengine.core.system;

/**
 * A static utility class holding a total count.
 */
public final class Counter
{
	/**
	 * Static, so one count is shared by every caller.
	 */
	private static int count = 0;

	/**
	 * Returns the number of visible scene nodes counted.
	 * 
	 * @return the total count.
	 */
	public static int getCount() { return count; }

	/** Counts one more visible scene node (SceneGraph, each frame). */
	public void incrementVisibleNodes() { count++; }
	
}
