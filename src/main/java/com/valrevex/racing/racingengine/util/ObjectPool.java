/*
 * Subclasses supply create. obtain and recycle share one lock, and the free list has no size
 * limit, so every recycled object stays referenced until it is obtained again.
 */
package com.valrevex.racing.racingengine.util;

import java.util.ArrayList;

/**
 * Keeps recycled objects for reuse: obtain hands back the most recently recycled one, or a new one
 * from create when none is free. Callers reset the fields they need.
 */
public abstract class ObjectPool {
	private final ArrayList<Object> free = new ArrayList<Object>();

	public abstract Object create();

	public final synchronized Object obtain() {
		final int n = free.size();
		return n > 0 ? free.remove(n - 1) : create();
	}

	public final synchronized void recycle(Object o) {
		free.add(o);
	}
}
