/*
 * Reuses holders of six Vector3 scratch values through one static ObjectPool shared by all
 * callers. obtain returns a recycled holder or a new one, and release puts it back. A holder must
 * not be used after release, since the next obtain may hand it out.
 */
package com.valrevex.racing.racingengine.util;

import com.valrevex.racing.racingengine.math.Vector3;

/**
 * A pooled set of scratch vectors for reading one transform pair (bind and rest). Take one with
 * obtain and hand it back with release; the vectors keep old values, so overwrite them first.
 */
public final class VectorPool {
	private static final ObjectPool pool = new ObjectPool() {
		@Override
		public Object create() {
			return new VectorPool();
		}
	};
	public final Vector3 translation = new Vector3();
	public final Vector3 rotation = new Vector3();
	public final Vector3 scale = new Vector3();
	public final Vector3 restTranslation = new Vector3();
	public final Vector3 restRotation = new Vector3();
	public final Vector3 restScale = new Vector3();

	private VectorPool() {
	}

	public static VectorPool obtain() {
		return (VectorPool) pool.obtain();
	}

	public final void release() {
		pool.recycle(this);
	}
}
