/*
 * Sits between GLSurfaceView and the game: it registers itself as the surface's renderer, builds
 * the scene once and tracks the surface size. It also fixes the per-frame order of texture upload,
 * engine update and drawing. Subclasses supply initScene and drawFrame and may override the
 * lifecycle hooks.
 */
package com.valrevex.racing.racingengine;

import android.opengl.GLSurfaceView;

import com.valrevex.racing.racingengine.texture.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the activity's GL surface. The first surface builds the scene (initScene); each
 * frame puts the requested textures on the GPU, runs the engine's update, then drawFrame. The activity passes its lifecycle on to the hooks.
 */
public abstract class RenderTarget implements GLSurfaceView.Renderer {
	final GLSurfaceView surface;
	private boolean sceneCreated;

	public RenderTarget(GLSurfaceView surface) {
		this.surface = surface;
		// GLSurfaceView accepts setRenderer only once and starts its GL thread there, so each
		// surface gets exactly one RenderTarget.
		surface.setRenderer(this);
	}

	/** Builds the scene; runs once, in the first onSurfaceCreated. */
	public abstract void initScene();

	public abstract void drawFrame(GL10 gl);

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// onSurfaceCreated runs again whenever a new GL context is made; the flag keeps initScene
		// to the first time.
		if (!sceneCreated) {
			sceneCreated = true;
			initScene();
		}
	}

	/** The display takes the surface's size and the flat screen fits its view to it. */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GameContext.Display.setSize(width, height);
		GameContext.sceneManager.resetViewport();
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		// Textures go up first so that this frame's update and draw can use them.
		TextureManager.getInstance().flush();
		GameContext.engine.update();
		drawFrame(gl);
	}

	/** Lifecycle hooks, called by BaseActivity; a game frees or refreshes what it holds. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
