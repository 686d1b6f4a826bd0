/*
 * Pairs a start and an end clip time in two public final fields, set once by the constructor.
 */
package com.valrevex.racing.racingengine.animation;

/** A span of clip time, in the keyframes' time units. */
public final class AnimationRange {
	public final long start, end;

	public AnimationRange(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
