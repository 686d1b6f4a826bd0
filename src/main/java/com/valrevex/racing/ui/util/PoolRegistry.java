/*
 * A process-wide singleton list that each ObjectPool constructor appends itself to.
 */
package com.valrevex.racing.ui.util;

import java.util.ArrayList;

public final class PoolRegistry {
	private static PoolRegistry instance = new PoolRegistry();
	ArrayList<ObjectPool<?>> pools = new ArrayList<ObjectPool<?>>();

	public static PoolRegistry getInstance() {
		return instance;
	}

	public final void register(ObjectPool<?> pool) {
		pools.add(pool);
	}

}
