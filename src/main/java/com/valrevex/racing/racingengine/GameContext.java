/*
 * Holds the engine's shared services in static fields that any class reads directly: the activity,
 * engine, render target, GL handle, scene and window managers, loaders, message bus, tweening and
 * sound. Apart from Display, defaultShader and instance, nothing here assigns them. They stay null
 * until assigned, so every user relies on setup having run first.
 */
package com.valrevex.racing.racingengine;

import aurelienribon.tweenengine.TweenManager;

import com.valrevex.racing.racingengine.core.system.Counter;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;
import com.valrevex.racing.racingengine.sound.SoundController;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.scene.SceneGraph;
import com.valrevex.racingengine.ui.WindowLoader;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager2;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's shared objects. The activity fills them in onCreate; the render target keeps gl and
 * the display size.
 */
public final class GameContext {

	/** Size of the drawing surface in pixels: the screen's until the surface reports its own. */
	public static final class Display {
		/**
		 * Set first from the screen metrics in BaseActivity.onCreate, then from the surface size
		 * in RenderTarget.onSurfaceChanged.
		 */
		private static int width, height;

		public static int getWidth() {
			return width;
		}

		public static int getHeight() {
			return height;
		}

		public static void setSize(int w, int h) {
			width = w;
			height = h;
		}
	}

	public static BaseActivity activity;
	public static BaseEngine engine;
	public static RenderTarget renderTarget;
	/**
	 * ScreenCapture reads pixels through it; GL calls work only on the thread that owns the
	 * context.
	 */
	public static GL10 gl;
	/** The flat screen, a view that holds the scene views. */
	public static SceneManager sceneManager;
	/** Switches the scenes by name. */
	public static SceneManager2 sceneManager2;
	/** Makes the windows by name. */
	public static WindowLoader windowManager;
	public static TextureManager textureManager;
	public static DataFileLoader fileLoader;
	public static MessageBus messageBus;
	public static TweenManager tweenManager;
	/** The activity's sound effects; paused with the surface. */
	public static SoundController soundPlayer;

	/** The 3D scene, drawn under the flat screen. */
	public static SceneGraph sceneGraph;
	/** The pass the HUD draws with: no texture. */
	public static MaterialPass defaultShader = new MaterialPass();
	/** The one instance, which holds the statistics. */
	public static final GameContext instance = new GameContext();
	private final Counter statistics = new Counter();

	/** Counts of the engine's work (visible scene nodes). */
	public Counter getStatistics() {
		return statistics;
	}

	/**
	 * Private, so the single instance above is the only one.
	 */
	private GameContext() {
	}
}
