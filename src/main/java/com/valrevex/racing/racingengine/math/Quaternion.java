/*
 * Represents a rotation as a quaternion. It converts to and from Euler degrees and extracts the
 * rotation from a Transform's matrix. Instances from obtain start as identity and go back through
 * recycle when done; recycle does no reset, so a recycled quaternion must not be used again.
 */
package com.valrevex.racing.racingengine.math;

import java.util.ArrayList;

/**
 * Unit rotation quaternion (x, y, z, w) with a static pool (obtain/recycle). Euler angles are in
 * degrees and applied x first, then y, then z (R = Rz * Ry * Rx).
 */
public final class Quaternion {

	/**
	 * obtain resets pooled objects from IDENTITY, so writing to it would change every quaternion
	 * obtained afterwards.
	 */
	public static final Quaternion IDENTITY = new Quaternion();

	private static final ArrayList<Quaternion> pool = new ArrayList<Quaternion>();

	/**
	 * w defaults to 1, so a new Quaternion is the identity rotation.
	 */
	public float x, y, z, w = 1;

	/** A pooled quaternion, set to identity. */
	public static Quaternion obtain() {
		return pool.isEmpty() ? new Quaternion() : pool.remove(pool.size() - 1).set(IDENTITY);
	}

	public static void recycle(Quaternion q) {
		pool.add(q);
	}

	public Quaternion set(Quaternion q) {
		x = q.x;
		y = q.y;
		z = q.z;
		w = q.w;
		return this;
	}

	public Quaternion copy() {
		return new Quaternion().set(this);
	}

	public Quaternion setFromEuler(Vector3 degrees) {
		// Halved angles because a quaternion for angle θ uses cos(θ/2) and sin(θ/2); e.g. (0, 0,
		// 90) gives w = cos 45° ≈ 0.707, z ≈ 0.707, x = y = 0.
		double hx = Math.toRadians(degrees.x) / 2, hy = Math.toRadians(degrees.y) / 2,
				hz = Math.toRadians(degrees.z) / 2;
		double cx = Math.cos(hx), sx = Math.sin(hx), cy = Math.cos(hy), sy = Math.sin(hy);
		double cz = Math.cos(hz), sz = Math.sin(hz);
		w = (float) (cx * cy * cz + sx * sy * sz);
		x = (float) (sx * cy * cz - cx * sy * sz);
		y = (float) (cx * sy * cz + sx * cy * sz);
		z = (float) (cx * cy * sz - sx * sy * cz);
		return this;
	}

	/** Writes the Euler angles (degrees) that setFromEuler turns back into this rotation. */
	public Vector3 toEuler(Vector3 out) {
		// The clamp keeps rounding just past ±1 from making asin return NaN; near ±90° about y,
		// the x and z angles are not unique.
		double sinY = Math.max(-1, Math.min(1, 2 * (w * y - z * x)));
		return out.set((float) Math.toDegrees(Math.atan2(2 * (w * x + y * z), 1 - 2 * (x * x + y * y))),
				(float) Math.toDegrees(Math.asin(sinY)),
				(float) Math.toDegrees(Math.atan2(2 * (w * z + x * y), 1 - 2 * (y * y + z * z))));
	}

	/** The rotation part of t, with any scale divided out of its axes. */
	public Quaternion setFromTransform(Transform t) {
		final float[] m = t.m;
		// Columns 0, 4 and 8 hold the x, y and z axes, each multiplied by its scale in compose, so
		// each column's length is that axis's scale.
		float sx = len(m, 0), sy = len(m, 4), sz = len(m, 8);
		float r00 = m[0] / sx, r10 = m[1] / sx, r20 = m[2] / sx;
		float r01 = m[4] / sy, r11 = m[5] / sy, r21 = m[6] / sy;
		float r02 = m[8] / sz, r12 = m[9] / sz, r22 = m[10] / sz;
		// Branching on the largest of the trace and the diagonal keeps s away from zero; e.g. the
		// identity has trace 3, so s = 4, w = 1 and x = y = z = 0.
		float trace = r00 + r11 + r22, s;
		if (trace > 0) {
			s = (float) Math.sqrt(trace + 1) * 2;
			w = s / 4; x = (r21 - r12) / s; y = (r02 - r20) / s; z = (r10 - r01) / s;
		} else if (r00 > r11 && r00 > r22) {
			s = (float) Math.sqrt(1 + r00 - r11 - r22) * 2;
			w = (r21 - r12) / s; x = s / 4; y = (r01 + r10) / s; z = (r02 + r20) / s;
		} else if (r11 > r22) {
			s = (float) Math.sqrt(1 + r11 - r00 - r22) * 2;
			w = (r02 - r20) / s; x = (r01 + r10) / s; y = s / 4; z = (r12 + r21) / s;
		} else {
			s = (float) Math.sqrt(1 + r22 - r00 - r11) * 2;
			w = (r10 - r01) / s; x = (r02 + r20) / s; y = (r12 + r21) / s; z = s / 4;
		}
		return this;
	}

	private static float len(float[] m, int i) {
		return (float) Math.sqrt(m[i] * m[i] + m[i + 1] * m[i + 1] + m[i + 2] * m[i + 2]);
	}
}
