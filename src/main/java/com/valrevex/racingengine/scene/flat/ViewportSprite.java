package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.GameContext.Display;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.scene.camera.Camera2;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite with a viewport and camera.
 */
public class ViewportSprite extends FlatScene2 {

	/** The viewport */
	protected Rect viewport;

	/** The camera */
	protected Camera2 camera;

	/**
	 * Default constructor.
	 */
	public ViewportSprite() {
		// The viewport matches the display size at construction; call resetViewport after the
		// display size changes.
		viewport = new Rect(Display.getWidth(), Display.getHeight());
		camera = new Camera2();
	}

	/**
	 * Maps a source {@code Rect} to a destination {@code Rect} through the
	 * camera and viewport.
	 *
	 * @param src source Rect
	 * @param dst mapped result
	 * @return mapped result
	 */
	public final Rect mapRect(Rect src, Rect dst) {
		// All of src is read before dst.set, so dst may be the same object as src.
		final Vec2 pos = Vec2.obtain();

		// Source position
		pos.set(src.x, src.y);
		final float x = pos.x;
		final float y = pos.y;

		// Camera view adjustment
		pos.x = camera.toViewportX(x, viewport.width);
		// Y is flipped against the viewport height; with height 480 and a camera y of 100 the
		// result is 380.
		pos.y = viewport.height - camera.toViewportY(y, viewport.height);

		// Scale
		final float newWidth = src.width * (viewport.width / camera.getWidth());
		final float newHeight = src.height * (viewport.height / camera.getHeight());

		dst.set(pos.x, pos.y, newWidth, newHeight);

		Vec2.recycle(pos);
		return dst;
	}

	/**
	 * Apply viewport and camera view to the GL context for rendering.
	 *
	 * @param gl {@code GL10} context
	 */
	@Override
	public final void applyView(GL10 gl) {
		// Check visibility
		if (visible == false) {
			return;
		}

		// Set viewport
		gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);

		// Apply camera view
		camera.apply(gl);

		applyProjection(gl);
		applyDepth(gl);
		applyLighting(gl);
		applyTextureState(gl);
	}

	/**
	 * Map an X-coordinate relative to the viewport through the camera.
	 *
	 * @param x screen coordinate
	 * @return mapped coordinate
	 */
	public final float screenX(float x) {
		return camera.toSceneX(x - viewport.x, viewport.width);
	}

	/**
	 * Map a Y-coordinate, flipped against the display height and made
	 * relative to the viewport, through the camera.
	 *
	 * @param y screen coordinate
	 * @return mapped coordinate
	 */
	public final float screenY(float y) {
		// Turns a top-down display y into bottom-up and makes it relative to the viewport; with
		// display height 480, y 100 and viewport.y 0, the camera gets 380.
		return camera.toSceneY(Display.getHeight() - y - viewport.y, viewport.height);
	}

	/**
	 * Resets the viewport to the display size.
	 */
	public void resetViewport() {
		viewport.set(0, 0, Display.getWidth(), Display.getHeight());
	}
}
