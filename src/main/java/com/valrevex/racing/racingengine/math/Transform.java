/*
 * A 4x4 affine matrix in a float[16]. It is built from a quaternion, translation and scale,
 * multiplied, or inverted as part of a product. multiply writes into one static scratch array
 * before copying the result out, which is what lets out alias an input; that array is shared by
 * every instance, so products must not run on two threads at once. obtain and release pool
 * instances, and inverseMultiply borrows one and returns it.
 */
package com.valrevex.racing.racingengine.math;

import java.util.ArrayList;

/**
 * Affine 4x4 matrix in column-major order (the layout GL takes), with a static pool
 * (obtain/release). Points are column vectors, so multiply(a, b, out) applies b first, then a.
 */
public final class Transform {

	public static final Transform IDENTITY = new Transform();

	private static final ArrayList<Transform> pool = new ArrayList<Transform>();
	private static final float[] product = new float[16];

	public final float[] m = new float[16];

	public Transform() {
		setIdentity();
	}

	/** A pooled transform, set to identity. */
	public static Transform obtain() {
		if (pool.isEmpty())
			return new Transform();
		Transform t = pool.remove(pool.size() - 1);
		t.setIdentity();
		return t;
	}

	public static void release(Transform t) {
		pool.add(t);
	}

	public void setIdentity() {
		// i % 5 == 0 picks indices 0, 5, 10 and 15, the diagonal of a 4x4 matrix.
		for (int i = 0; i < 16; i++)
			m[i] = i % 5 == 0 ? 1 : 0;
	}

	public void set(Transform t) {
		System.arraycopy(t.m, 0, m, 0, 16);
	}

	public Transform copyTo(Transform out) {
		out.set(this);
		return out;
	}

	public Transform copy() {
		return copyTo(new Transform());
	}

	public void setToTranslation(Vector3 v) {
		setIdentity();
		// Column-major order puts the translation in the fourth column, at indices 12 to 14.
		m[12] = v.x;
		m[13] = v.y;
		m[14] = v.z;
	}

	/** Sets this to translation * rotation * scale: scale first, then rotate, then move. */
	public void compose(Quaternion q, Vector3 translation, Vector3 scale) {
		float x = q.x, y = q.y, z = q.z, w = q.w;
		// Column 0 (m[0..2]) is the rotated x axis times scale.x, and columns 4 and 8 are the
		// rotated y and z axes times scale.y and scale.z.
		m[0] = (1 - 2 * (y * y + z * z)) * scale.x;
		m[1] = 2 * (x * y + z * w) * scale.x;
		m[2] = 2 * (x * z - y * w) * scale.x;
		m[4] = 2 * (x * y - z * w) * scale.y;
		m[5] = (1 - 2 * (x * x + z * z)) * scale.y;
		m[6] = 2 * (y * z + x * w) * scale.y;
		m[8] = 2 * (x * z + y * w) * scale.z;
		m[9] = 2 * (y * z - x * w) * scale.z;
		m[10] = (1 - 2 * (x * x + y * y)) * scale.z;
		m[3] = m[7] = m[11] = 0;
		m[12] = translation.x;
		m[13] = translation.y;
		m[14] = translation.z;
		m[15] = 1;
	}

	/** Sets this from scale, Euler rotation (degrees, as Quaternion.setFromEuler) and translation. */
	public void compose(Vector3 scale, Vector3 rotation, Vector3 translation) {
		final Quaternion q = Quaternion.obtain().setFromEuler(rotation);
		compose(q, translation, scale);
		Quaternion.recycle(q);
	}

	public Vector3 getTranslation(Vector3 out) {
		return out.set(m[12], m[13], m[14]);
	}

	public Quaternion getRotation(Quaternion out) {
		return out.setFromTransform(this);
	}

	/** out = a * b; out may be a or b. */
	public static void multiply(Transform a, Transform b, Transform out) {
		final float[] r = product;
		// The result at index c * 4 + row is that row of a dotted with column c of b.
		for (int c = 0; c < 4; c++)
			for (int row = 0; row < 4; row++)
				r[c * 4 + row] = a.m[row] * b.m[c * 4] + a.m[4 + row] * b.m[c * 4 + 1]
						+ a.m[8 + row] * b.m[c * 4 + 2] + a.m[12 + row] * b.m[c * 4 + 3];
		System.arraycopy(r, 0, out.m, 0, 16);
	}

	/** out = inverse(this) * b, e.g. a child's local transform from its parent's and its world one. */
	public void inverseMultiply(Transform b, Transform out) {
		// Assumes a bottom row of 0, 0, 0, 1, the form that compose and setToTranslation always
		// produce.
		final float[] a = m;
		final Transform inv = obtain();
		final float[] i = inv.m;
		// Inverse of the 3x3 part by cofactors, then the translation moved back through it.
		i[0] = a[5] * a[10] - a[9] * a[6];
		i[1] = a[9] * a[2] - a[1] * a[10];
		i[2] = a[1] * a[6] - a[5] * a[2];
		i[4] = a[8] * a[6] - a[4] * a[10];
		i[5] = a[0] * a[10] - a[8] * a[2];
		i[6] = a[4] * a[2] - a[0] * a[6];
		i[8] = a[4] * a[9] - a[8] * a[5];
		i[9] = a[8] * a[1] - a[0] * a[9];
		i[10] = a[0] * a[5] - a[4] * a[1];
		// The determinant of the 3x3 part, expanded along its first column with the cofactors just
		// computed.
		final float det = a[0] * i[0] + a[4] * i[1] + a[8] * i[2];
		// Entries 3 and 7 are 0 from obtain's identity reset, so dividing them changes nothing,
		// and 15 stays 1; a zero determinant (e.g. a zero scale) gives infinite or NaN entries.
		for (int k = 0; k < 11; k++)
			i[k] /= det;
		// The inverse translation is minus the inverse 3x3 times t, e.g. a pure move by (5, 0, 0)
		// gives (-5, 0, 0).
		for (int row = 0; row < 3; row++)
			i[12 + row] = -(i[row] * a[12] + i[4 + row] * a[13] + i[8 + row] * a[14]);
		multiply(inv, b, out);
		release(inv);
	}
}
