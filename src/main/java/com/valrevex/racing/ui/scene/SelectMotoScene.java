package com.valrevex.racing.ui.scene;

import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.scene.SceneView;
import com.valrevex.racing.ui.WindowManager;
import com.valrevex.racing.ui.window.SelectMotoWindow;

/**
 * onUiMessage is reached through channel 4 in the base onOtherMessage, which drops its return
 * value.
 */
public final class SelectMotoScene extends BaseScene {
	/**
	 * Codes 12 and 13 both refresh the cached selection window; other codes are ignored.
	 */
	@Override
	protected final boolean onUiMessage(GameMessage message) {
		boolean handled = false;
		switch (message.code) {
		case 12:
		case 13:
			((SelectMotoWindow) createRootLayout()).refreshSelection();
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * The cast in onUiMessage holds only while "SelectMoto" maps to a SelectMotoWindow in
	 * WindowManager.
	 */
	@Override
	public final Window2 createRootLayout() {
		return WindowManager.getInstance().loadWindow("SelectMoto");
	}

	@Override
	protected final SceneView createView() {
		SceneView view = new SceneView(this);
		this.name = "SelectMotoScene";
		return view;

	}
}
