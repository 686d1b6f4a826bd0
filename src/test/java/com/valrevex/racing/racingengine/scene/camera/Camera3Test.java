/*
 * Sets up a Camera3 with z up on a 200x100 screen, with clip planes at 1 and 100. It then checks
 * where points land in normalised device coordinates. ndc multiplies projection by view in
 * column-major order and divides by w.
 */
package com.valrevex.racing.racingengine.scene.camera;

import static org.junit.Assert.assertEquals;

import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;

import org.junit.Test;

public class Camera3Test {
	@Test
	public void projectsLookAtWithAspectAndClipPlanes() {
		Camera3 c = new Camera3();
		c.setLookAt(new Vector3(0, 10, 0), new Vector3(0, 0, 0), Vector3.cameraUp);
		c.setScreenSize(200, 100);
		c.setClipPlanes(1, 100);
		// The eye sits at the origin looking along +y toward (0,10,0). That is why (0,10,0) lands
		// in the centre, and why points at distance 1 and 100 map to depths -1 and 1.
		float[] p = ndc(c, 0, 10, 0);
		assertEquals(0, p[0], 1e-5f);
		assertEquals(0, p[1], 1e-5f);
		assertEquals(-1, ndc(c, 0, 1, 0)[2], 1e-4f);
		assertEquals(1, ndc(c, 0, 100, 0)[2], 1e-4f);
		// z is up; x (right) shrinks by the aspect 2
		p = ndc(c, 1, 10, 1);
		// At (1,10,1) the x and z offsets are equal in view space, but x is divided by the aspect
		// 2, so its ndc value is half the vertical one.
		assertEquals(p[1] / 2, p[0], 1e-5f);
	}

	private static float[] ndc(Camera c, float x, float y, float z) {
		Transform t = new Transform();
		Transform.multiply(c.getProjectionMatrix(), c.getViewMatrix(), t);
		float[] m = t.m, r = new float[3];
		float w = m[3] * x + m[7] * y + m[11] * z + m[15];
		for (int i = 0; i < 3; i++)
			r[i] = (m[i] * x + m[4 + i] * y + m[8 + i] * z + m[12 + i]) / w;
		return r;
	}
}
