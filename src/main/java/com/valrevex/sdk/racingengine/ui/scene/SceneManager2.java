package com.valrevex.sdk.racingengine.ui.scene;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racing.racingengine.util.Logger;

/**
 * Holder-class singleton: the JVM creates INSTANCE on the first getInstance() call and runs that
 * initialization only once.
 */
public final class SceneManager2 {

	private BaseScene currentScene;
	private BaseScene pendingScene;
	private BaseScene previousScene;

	private SceneProvider sceneProvider;
	private long switchTime;

	private static final class InstanceHolder {
		public static final SceneManager2 INSTANCE = new SceneManager2();
	}

	public static SceneManager2 getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private SceneManager2() {
	}

	public final BaseScene switchScene(final String id) {
		return switchScene(id, true);
	}

	/**
	 * setSceneProvider must be called first. Asking for the scene that is already current shows nothing
	 * and leaves pendingScene as it was.
	 */
	public final BaseScene switchScene(String id, boolean transition) {
		BaseScene scene = sceneProvider.getScene(id);
		Logger.log(this, "Swtich to scene: ", scene);

		if (currentScene != scene) {
			pendingScene = scene;
			switchTime = System.currentTimeMillis();
			GameContext.sceneManager.showScene(pendingScene.getView(), transition);
		}

		return scene;
	}

	/**
	 * Messages are dropped while there is no current scene. Once a scene is ready, every message
	 * is marked consumed after onMessage returns, whatever the scene did with it.
	 */
	public final void dispatchMessage(GameMessage msg) {
		if (currentScene == null)
			return;

		if (!GameContext.sceneManager.isSceneReady()) {
			// until the scene is ready, every message except type 4 is consumed
			if (msg.channel != 4)
				msg.consumed = true;
			return;
		}

		currentScene.onMessage(msg);
		msg.consumed = true;
	}

	public final void setSceneProvider(SceneProvider provider) {
		this.sceneProvider = provider;
	}

	public final BaseScene getActiveScene() {
		// During a transition this returns the incoming scene, not the one still on screen.
		return GameContext.sceneManager.isSceneReady() ? currentScene : pendingScene;
	}

	/**
	 * Moves the pending scene to current and clears pending. The log shows the milliseconds
	 * elapsed since switchScene.
	 */
	protected final void initScene() {
		previousScene = currentScene;

		currentScene = pendingScene;
		pendingScene = null;

		Logger.log(this, "## init scene ", currentScene, " ended: ",
				(System.currentTimeMillis() - switchTime));
	}

	/** Ends the activity (the back key on the root window). */
	public final void requestExit() {
		GameContext.activity.finish();
	}

	public final void refreshScene() {
		if (!GameContext.sceneManager.isSceneReady())
			return;
	}
}
