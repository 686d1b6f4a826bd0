/*
 * A generic pool of FlatScene2 objects that registers itself with PoolRegistry when constructed.
 * The first acquire fills it with capacity (5) instances from create. Later acquires pop the last
 * element, or create a new one when the list is empty.
 */
package com.valrevex.racing.ui.util;

import com.valrevex.racingengine.scene.flat.FlatScene2;

import java.util.ArrayList;

public abstract class ObjectPool<T extends FlatScene2> {
	private int capacity = 5;
	private ArrayList<T> pool = null;
	private int usedCount = 0;

	public ObjectPool() {
		PoolRegistry.getInstance().register(this);
	}

	public abstract T create();

	public final void release(T el) {
		synchronized (pool) {
			usedCount--;
			pool.add(el);
		}
	}

	public final T acquire() {
		if (pool == null) {
			pool = new ArrayList<T>();
			usedCount = 0;
			for (int i = 0; i < capacity; i++) {
				pool.add(create());
			}
		}

		T work = null;
		synchronized (pool) {
			if (pool.size() > 0)
				work = pool.remove(pool.size() - 1);
			// An empty pool grows past capacity instead of waiting for a release.
			if (work == null)
				work = create();
			usedCount++;
		}

		return work;
	}

}
