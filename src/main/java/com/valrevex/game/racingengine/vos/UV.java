/*
 * Holds a mutable u, v texture coordinate pair. obtain takes an instance from a static pool whose
 * create method builds zero-valued UVs, and recycle hands it back. set overwrites both fields in
 * place.
 */
package com.valrevex.game.racingengine.vos;

import com.valrevex.racing.racingengine.util.ObjectPool;

public final class UV {
	private static UvPool pool = new UvPool();
	public float u = 0;
	public float v = 0;
	private static final class UvPool extends ObjectPool {
		@Override
		public final Object create() {
			return new UV();
		}
	}

	public UV() {
	}

	private UV(float u, float v) {
		this.u = u;
		this.v = v;
	}

	public static UV obtain() {
		return (UV) pool.obtain();
	}

	public static void recycle(UV object) {
		pool.recycle(object);
	}

	public final void set(float u, float v) {
		this.u = u;
		this.v = v;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The copy is built directly, not taken from the pool.
		return new UV(this.u, this.v);
	}

	@Override
	public final String toString() {
		return "UV(" + u + ", " + v + ")";
	}
}
