/*
 * A mutable 2D vector whose methods return the vector they wrote, so calls chain. subtract and
 * scaleInto read both operands before writing, so out may be this vector itself. obtain hands out
 * zeroed pooled vectors that go back through recycle.
 */
package com.valrevex.racing.racingengine.math;

import java.util.ArrayList;

/**
 * Two-component float vector with a static pool (obtain/recycle).
 */
public final class Vec2 {

	private static final ArrayList<Vec2> pool = new ArrayList<Vec2>();

	public float x, y;

	public Vec2() {
	}

	public Vec2(float x, float y) {
		set(x, y);
	}

	/** A pooled vector, set to zero (callers add to it at once). */
	public static Vec2 obtain() {
		return pool.isEmpty() ? new Vec2() : pool.remove(pool.size() - 1).set(0, 0);
	}

	public static void recycle(Vec2 v) {
		pool.add(v);
	}

	public Vec2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vec2 add(float dx, float dy) {
		return set(x + dx, y + dy);
	}

	public Vec2 add(Vec2 v) {
		return set(x + v.x, y + v.y);
	}

	/** Writes this minus v into out and returns out. */
	public Vec2 subtract(Vec2 v, Vec2 out) {
		return out.set(x - v.x, y - v.y);
	}

	/** Writes (x * sx, y * sy) into out and returns out. */
	public Vec2 scaleInto(float sx, float sy, Vec2 out) {
		return out.set(x * sx, y * sy);
	}

	public float length() {
		// Euclidean length, e.g. (3, 4) gives 5.
		return (float) Math.sqrt(x * x + y * y);
	}
}
