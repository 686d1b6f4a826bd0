/*
 * An in-race scene. Key messages, and every message the base class sends to onOtherMessage, go to
 * the current game mode from GameController. The root layout is the cached GamePanel window.
 */
package com.valrevex.racing.ui.scene;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gamemode.GameModeCallbacks;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.scene.SceneView;
import com.valrevex.racing.ui.WindowManager;

public final class GameScene extends BaseScene {
	@Override
	protected final boolean onKeyMessage(GameMessage message) {
		GameModeCallbacks mode = GameController.getInstance().getGameMode();
		if (mode != null) {
			mode.onMessage(message);
		}
		// Returns true even when no game mode is set, so key messages always count as handled
		// here.
		return true;
	}

	/**
	 * Overriding this hook means channel 4 never reaches onUiMessage in this scene.
	 */
	@Override
	protected final boolean onOtherMessage(GameMessage message) {
		GameModeCallbacks mode = GameController.getInstance().getGameMode();
		if (mode != null) {
			mode.onMessage(message);
		}
		// Same as above: every non-touch, non-key message reports handled, whether or not a mode
		// took it.
		return true;
	}
	
	@Override
	public final Window2 createRootLayout() {
		return WindowManager.getInstance().loadWindow("GamePanel");
	}

	@Override
	protected final SceneView createView() {
		SceneView view = new SceneView(this);
		this.name = "GameScene";
		return view;

	}
}
