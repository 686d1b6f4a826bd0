/*
 * Keeps a view rectangle as a centre and a size. apply turns it into one translation on the
 * modelview matrix. The four conversions map between scene units and viewport pixels by scaling
 * with viewport size over view size.
 */
package com.valrevex.racing.racingengine.scene.camera;

import com.valrevex.racing.racingengine.GameContext.Display;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D camera: the rectangle of scene space (y up) of its view size around its center is what a
 * viewport shows. Starts with the display size, centered on it.
 */
public class Camera2 extends Camera {
	private float centerX, centerY;
	private float width, height;

	public Camera2() {
		// Display is read here, so the display size must be known before a Camera2 is made.
		setViewSize(Display.getWidth(), Display.getHeight());
		setCenter(width / 2, height / 2);
	}

	public final void setViewSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public final void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	/** Loads the view onto the modelview matrix: the view's left-bottom corner goes to 0, 0. */
	@Override
	public void apply(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// With an 800 by 480 view centred at 400, 240 the shift is 0, 0.
		gl.glTranslatef(width / 2 - centerX, height / 2 - centerY, 0f);
	}

	/** Scene x to pixels from the left of a viewport of the given width. */
	public final float toViewportX(float x, float viewportWidth) {
		// For a view 800 wide centred at 400 and a viewport 1600 wide, x 400 gives (0 + 400) * 2 =
		// 800.
		return (x - centerX + width / 2) * viewportWidth / width;
	}

	/**
	 * Scene y to pixels from the top of a viewport of the given height (the scene's y runs up, so
	 * the view's top edge gives 0).
	 */
	public final float toViewportY(float y, float viewportHeight) {
		return (centerY + height / 2 - y) * viewportHeight / height;
	}

	/** Pixels from the left of a viewport of the given width to scene x. */
	public final float toSceneX(float x, float viewportWidth) {
		return centerX - width / 2 + x * width / viewportWidth;
	}

	/** Pixels from the bottom of a viewport of the given height to scene y. */
	public final float toSceneY(float y, float viewportHeight) {
		return centerY - height / 2 + y * height / viewportHeight;
	}
}
