/*
 * Composes a rotation about a pivot point onto an existing transform, using pooled Transform and
 * Quaternion objects that are released before it returns.
 */
package com.valrevex.racing.gameentity.util;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;

public final class RotationUtil {
	private static final Vector3 ONE = new Vector3(1, 1, 1);

	/**
	 * Adds to t a rotation by the Euler angles (degrees) about the pivot: t = t * T(pivot) * R *
	 * T(-pivot), so the pivot stays where it is.
	 */
	public static void rotateAround(Vector3 pivot, Vector3 degrees, Transform t) {
		Transform r = Transform.obtain();
		Quaternion q = Quaternion.obtain().setFromEuler(degrees);
		r.compose(q, pivot, ONE);
		float[] m = r.m;
		for (int i = 0; i < 3; i++)
			m[12 + i] -= m[i] * pivot.x + m[4 + i] * pivot.y + m[8 + i] * pivot.z;
		Transform.multiply(t, r, t);
		Quaternion.recycle(q);
		Transform.release(r);
	}
}
