/*
 * nextId is synchronized, so concurrent callers of one generator always get distinct ids.
 */
package com.valrevex.racing.racingengine.util;

/**
 * Hands out ids in sequence, starting at 1. Each generator has its own sequence.
 */
public final class IdGenerator {
	private long last = 0;

	public final synchronized long nextId() {
		return ++last;
	}
}
