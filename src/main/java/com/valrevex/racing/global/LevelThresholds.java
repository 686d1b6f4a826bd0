/*
 * Nine ascending thresholds from 0 to 40000 in one shared static array.
 */
package com.valrevex.racing.global;

public final class LevelThresholds {
	public static final long[] values = {0,800,1700,3000,6000,10000,20000,30000,40000 };
}
