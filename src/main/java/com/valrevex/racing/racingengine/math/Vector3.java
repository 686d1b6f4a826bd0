/*
 * A mutable 3D vector. add and subtract change this vector in place and return it, while mul
 * writes into a separate out. set, copyTo and copy cover in-place, caller-owned and freshly made
 * copies. Pooled instances come zeroed from obtain and go back through recycle; cameraUp is one
 * shared instance, so writing to it changes it for every reader.
 */
package com.valrevex.racing.racingengine.math;

import java.util.ArrayList;

/**
 * Three-component float vector with a static pool (obtain/recycle).
 */
public final class Vector3 {

	/** Up axis of the camera: the world is z-up (the road runs along y). */
	public static final Vector3 cameraUp = new Vector3(0, 0, 1);

	private static final ArrayList<Vector3> pool = new ArrayList<Vector3>();

	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	/** A pooled vector, set to zero. */
	public static Vector3 obtain() {
		return pool.isEmpty() ? new Vector3() : pool.remove(pool.size() - 1).set(0, 0, 0);
	}

	public static void recycle(Vector3 v) {
		pool.add(v);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public void setZero() {
		set(0, 0, 0);
	}

	public Vector3 copy() {
		return new Vector3(x, y, z);
	}

	public Vector3 copyTo(Vector3 out) {
		return out.set(this);
	}

	/**
	 * Changes this vector in place and returns it, so calls chain.
	 */
	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 subtract(Vector3 v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	/** Writes this times s into out and returns out. */
	public Vector3 mul(float s, Vector3 out) {
		return out.set(x * s, y * s, z * s);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}
}
