/*
 * Checks conversion between Euler angles and quaternions, Transform.compose, multiply,
 * inverseMultiply and the pools for Vector3, Quaternion and Transform. apply maps a point through
 * t.m read as a column-major matrix, and near compares each axis within 1e-4.
 */
package com.valrevex.racing.racingengine.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class TransformTest {

	/**
	 * Element (row r, column c) is m[c * 4 + r]. The translation is m[12..14], w is taken as 1,
	 * and the bottom row is ignored.
	 */
	private static Vector3 apply(Transform t, float x, float y, float z) {
		float[] m = t.m;
		return new Vector3(m[0] * x + m[4] * y + m[8] * z + m[12],
				m[1] * x + m[5] * y + m[9] * z + m[13], m[2] * x + m[6] * y + m[10] * z + m[14]);
	}

	private static void near(Vector3 v, float x, float y, float z) {
		assertEquals(x, v.x, 1e-4f);
		assertEquals(y, v.y, 1e-4f);
		assertEquals(z, v.z, 1e-4f);
	}

	/**
	 * The Euler angles are degrees. compose builds one matrix from the rotation, translation t and
	 * scale s.
	 */
	private static Transform make(Vector3 euler, Vector3 t, Vector3 s) {
		Transform r = new Transform();
		r.compose(new Quaternion().setFromEuler(euler), t, s);
		return r;
	}

	@Test
	public void eulerTurnsXThenZ() {
		// With Euler (90, 0, 90), x maps to y and y maps to z. This matches a turn about x
		// followed by a turn about z.
		Transform t = make(new Vector3(90, 0, 90), new Vector3(), new Vector3(1, 1, 1));
		near(apply(t, 1, 0, 0), 0, 1, 0);
		near(apply(t, 0, 1, 0), 0, 0, 1);
		// toEuler gives back the angles the quaternion was built from.
		near(new Quaternion().setFromEuler(new Vector3(30, -20, 60)).toEuler(new Vector3()), 30, -20, 60);
	}

	@Test
	public void composeScalesRotatesThenMoves() {
		Transform t = make(new Vector3(0, 0, 90), new Vector3(5, 6, 7), new Vector3(2, 3, 4));
		// (1,1,1) scaled by (2,3,4) gives (2,3,4). Turning 90 degrees about z gives (-3,2,4), and
		// moving by (5,6,7) gives (2,8,11).
		near(apply(t, 1, 1, 1), 5 - 3, 6 + 2, 7 + 4);
		near(t.getTranslation(new Vector3()), 5, 6, 7);
		near(t.getRotation(new Quaternion()).toEuler(new Vector3()), 0, 0, 90);
	}

	@Test
	public void multiplyAppliesRightFirstAndInverseUndoesIt() {
		Transform move = new Transform();
		move.setToTranslation(new Vector3(10, 0, 0));
		Transform turn = make(new Vector3(0, 0, 90), new Vector3(), new Vector3(1, 1, 1));
		Transform out = new Transform();
		// multiply(move, turn) applies turn first: (1,0,0) turns to (0,1,0), then moves to
		// (10,1,0).
		Transform.multiply(move, turn, out);
		near(apply(out, 1, 0, 0), 10, 1, 0);

		Transform parent = make(new Vector3(10, 40, -70), new Vector3(1, 2, 3), new Vector3(2, 2, 2));
		Transform world = make(new Vector3(-30, 5, 15), new Vector3(-4, 8, 1), new Vector3(1, 1, 1));
		Transform local = new Transform();
		// local becomes the inverse of parent times world, so parent times local must rebuild
		// world element by element.
		parent.inverseMultiply(world, local);
		Transform.multiply(parent, local, out);
		for (int i = 0; i < 16; i++)
			assertEquals(world.m[i], out.m[i], 1e-4f);
	}

	@Test
	public void poolsReuseAndReset() {
		// Each pool hands back the recycled object reset: Vector3 to zero, Quaternion to identity
		// with w 1, and Transform to no translation.
		Vector3 v = Vector3.obtain().set(1, 2, 3);
		Vector3.recycle(v);
		assertSame(v, Vector3.obtain());
		near(v, 0, 0, 0);
		Quaternion q = Quaternion.obtain().setFromEuler(new Vector3(0, 0, 45));
		Quaternion.recycle(q);
		assertSame(q, Quaternion.obtain());
		assertEquals(1, q.w, 0);
		Transform t = Transform.obtain();
		t.setToTranslation(v.set(1, 1, 1));
		// Transform returns objects to its pool with release rather than recycle.
		Transform.release(t);
		assertSame(t, Transform.obtain());
		near(t.getTranslation(v), 0, 0, 0);
	}
}
