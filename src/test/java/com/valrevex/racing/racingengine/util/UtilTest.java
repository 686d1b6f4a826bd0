/*
 * Checks that ObjectPool and VectorPool hand back recycled objects, and that IntMap keeps every
 * entry while it grows, including negative keys and an overwritten one.
 */
package com.valrevex.racing.racingengine.util;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class UtilTest {
	@Test
	public void poolsReuseRecycledObjects() {
		// create supplies a new object whenever nothing recycled is waiting.
		ObjectPool pool = new ObjectPool() {
			public Object create() {
				return new Object();
			}
		};
		Object a = pool.obtain(), b = pool.obtain();
		assertNotSame(a, b);
		pool.recycle(a);
		assertSame(a, pool.obtain());
		// The pool held only a, so the next obtain creates a new object.
		assertNotSame(a, pool.obtain());

		VectorPool v = VectorPool.obtain(), w = VectorPool.obtain();
		assertNotSame(v, w);
		assertNotSame(v.translation, v.restTranslation);
		w.release();
		assertSame(w, VectorPool.obtain());
	}

	@Test
	public void intMapKeepsEntriesAcrossGrowth() {
		IntMap<String> m = new IntMap<String>();
		// 100 keys spaced 16 apart, from -800 to 784, make the map grow.
		for (int k = -50; k < 50; k++)
			m.put(k * 16, "v" + k);
		// This replaces "v2" at key 32, so iteration still yields 100 distinct values: "x" is
		// among them and "v2" is not.
		m.put(32, "x");
		assertEquals("x", m.get(32));
		assertEquals("v-50", m.get(-800));
		assertFalse(m.containsKey(1));
		assertNull(m.get(1));
		HashSet<String> seen = new HashSet<String>();
		for (IntMap.IntMapEntry<String> e : m)
			assertTrue(seen.add(e.getValue()));
		assertEquals(100, seen.size());
		assertTrue(seen.contains("x"));
	}
}
