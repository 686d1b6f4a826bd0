/*
 * Checks Rect edge setters, containment and pooling, Vec2 pooling and subtraction, and the
 * power-of-two helpers in MathUtil.
 */
package com.valrevex.racing.racingengine.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class RectTest {

	@Test
	public void edgesAreYUpAndMoveIndependently() {
		Rect r = Rect.obtain();
		// setEdges takes left, bottom, right, top, so the width is 54 - 10 = 44 and the top is 22.
		r.setEdges(10, 10, 54, 22);
		assertEquals(44, r.getWidth(), 0);
		assertEquals(22, r.getTop(), 0);
		// Each setter moves one edge only. Right stays 54 and top stays 22, so the height becomes
		// 22 - 0 = 22.
		r.setLeft(20);
		r.setBottom(0);
		assertEquals(54, r.getRight(), 0);
		assertEquals(22, r.getTop(), 0);
		assertEquals(22, r.height, 0);
		// The right edge at x 54 counts as inside, while x 19 lies left of the new left edge at
		// 20.
		assertTrue(r.contains(54, 0));
		assertFalse(r.contains(19, 5));
		Rect.recycle(r);
		// recycle hands r back to the pool, and obtain returns the same object cleared to width 0.
		assertSame(r, Rect.obtain());
		assertEquals(0, r.width, 0);
	}

	@Test
	public void insideAndEnclosesLookOppositeWays() {
		Rect tex = new Rect();
		tex.set(2, 2, 60, 28);
		Rect uv = new Rect(64, 32);
		// isInside asks whether tex lies within uv, and encloses asks the reverse.
		assertTrue(tex.isInside(uv));
		assertFalse(tex.encloses(uv));
		assertTrue(uv.encloses(tex));
		uv.set(70, 0, 10, 10);
		// At x 70, uv no longer covers tex, so neither test holds.
		assertFalse(tex.isInside(uv) || tex.encloses(uv));
	}

	@Test
	public void vec2PoolHandsOutZero() {
		// A pooled Vec2 starts at zero, so add(3, 4) gives (3, 4), of length 5.
		Vec2 v = Vec2.obtain().add(3, 4);
		assertEquals(5, v.length(), 0);
		// subtract writes v minus (1, 1) into the third argument and returns it: (2, 3).
		Vec2 d = v.subtract(new Vec2(1, 1), new Vec2());
		assertEquals(2, d.x, 0);
		assertEquals(3, d.y, 0);
		Vec2.recycle(v);
		assertSame(v, Vec2.obtain());
		assertEquals(0, v.x + v.y, 0);
	}

	@Test
	public void powersOfTwo() {
		// 100 rounds up to 128, and an exact power such as 64 is returned unchanged.
		assertEquals(128, MathUtil.nextPowerOfTwo(100));
		assertEquals(64, MathUtil.nextPowerOfTwo(64));
		assertTrue(MathUtil.isPowerOfTwo(64));
		assertFalse(MathUtil.isPowerOfTwo(96));
		// pow(2, 0) is 1 and pow(2, 2) is 4, and ORing them as ints gives 5.
		assertEquals(5, (int) MathUtil.pow(2f, 0) | (int) MathUtil.pow(2f, 2));
	}
}
