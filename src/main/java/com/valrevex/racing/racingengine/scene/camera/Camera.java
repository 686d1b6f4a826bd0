/*
 * Subclasses decide how apply loads the matrices into GL, and this base fills them. setLookAt
 * builds the view from a side, up and back basis. updateProjection rebuilds the projection
 * whenever the aspect or the clip planes change.
 */
package com.valrevex.racing.racingengine.scene.camera;

import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the cameras: sets its view on a GL context. For the 3D scene it keeps a view matrix (from
 * a look-at) and a perspective projection (vertical field of view, aspect, clip planes), both
 * column-major as GL takes them.
 */
public abstract class Camera {
	protected final Transform view = new Transform();
	protected final Transform projection = new Transform();
	protected float fieldOfView = 45, aspect = 1, near = 1, far = 1000;

	public abstract void apply(GL10 gl);

	/** Looks from eye at target, with up giving the screen's upward direction (as gluLookAt). */
	public final void setLookAt(Vector3 target, Vector3 eye, Vector3 up) {
		float fx = target.x - eye.x, fy = target.y - eye.y, fz = target.z - eye.z;
		float l = (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
		// A target equal to the eye gives a zero length and NaN entries, and so does an up
		// parallel to the view direction below.
		fx /= l; fy /= l; fz /= l;
		// side = forward x up, normalised; true up = side x forward
		float sx = fy * up.z - fz * up.y, sy = fz * up.x - fx * up.z, sz = fx * up.y - fy * up.x;
		l = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
		sx /= l; sy /= l; sz /= l;
		float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
		float[] m = view.m;
		// The rows of the rotation are side, up and minus forward, so the camera looks down -z.
		// The last column moves the eye to the origin.
		m[0] = sx; m[4] = sy; m[8] = sz; m[12] = -(sx * eye.x + sy * eye.y + sz * eye.z);
		m[1] = ux; m[5] = uy; m[9] = uz; m[13] = -(ux * eye.x + uy * eye.y + uz * eye.z);
		m[2] = -fx; m[6] = -fy; m[10] = -fz; m[14] = fx * eye.x + fy * eye.y + fz * eye.z;
		m[3] = m[7] = m[11] = 0;
		m[15] = 1;
	}

	/** Sets the near and far clip distances and recomputes the projection. */
	public final void setClipPlanes(float near, float far) {
		this.near = near;
		this.far = far;
		updateProjection();
	}

	/** Recomputes the perspective projection from the field of view, aspect and clip planes. */
	public final void updateProjection() {
		// Degrees times PI/360 is half the angle in radians; for 45, tan of 22.5 degrees is about
		// 0.414, so f is about 2.414.
		float f = 1 / MathUtil.tan(fieldOfView * (float) Math.PI / 360);
		float[] m = projection.m;
		for (int i = 0; i < 16; i++)
			m[i] = 0;
		m[0] = f / aspect;
		m[5] = f;
		// Depth from near to far maps to -1..1; with near 1 and far 1000, m[10] is about -1.002
		// and m[14] about -2.002.
		m[10] = (far + near) / (near - far);
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
	}

	public final Transform getViewMatrix() {
		return view;
	}

	public final Transform getProjectionMatrix() {
		return projection;
	}
}
