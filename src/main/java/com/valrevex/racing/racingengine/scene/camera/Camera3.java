/*
 * The projection is computed at construction with aspect 1, and again on each setScreenSize. apply
 * loads it whole, replacing whatever GL's projection held.
 */
package com.valrevex.racing.racingengine.scene.camera;

import javax.microedition.khronos.opengles.GL10;

/**
 * The perspective camera of the 3D scene, whose aspect follows the screen it draws on.
 */
public class Camera3 extends Camera {

	public Camera3() {
		updateProjection();
	}

	/** The aspect becomes width / height and the projection is recomputed. */
	public final void setScreenSize(int width, int height) {
		// The width is cast first, so 800 by 480 gives about 1.667, not 1.
		aspect = (float) width / height;
		updateProjection();
	}

	/** Loads the projection and the view onto GL's matrices, the modelview left current. */
	@Override
	public void apply(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection.m, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(view.m, 0);
	}
}
