package com.valrevex.racing.racingengine.scene.camera;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the cameras: sets its view on a GL context.
 */
public abstract class Camera {
	public abstract void apply(GL10 gl);
}
