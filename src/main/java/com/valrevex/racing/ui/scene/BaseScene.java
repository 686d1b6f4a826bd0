package com.valrevex.racing.ui.scene;

import com.valrevex.racing.racingengine.messagesystem.GameMessage;

/**
 * onMessage is final, so subclasses change routing only through the three hooks.
 */
public abstract class BaseScene extends
		com.valrevex.sdk.racingengine.ui.scene.BaseScene {
	/**
	 * Channel 2 goes to the view's scene dispatch and channel 1 to onKeyMessage. Every other
	 * channel goes to onOtherMessage.
	 */
	@Override
	public final boolean onMessage(GameMessage message) {
		if (message.channel == 2)
			return getView().handleTouchMessage(message);
		if (message.channel == 1) {
			return onKeyMessage(message);
		}
		return onOtherMessage(message);
	}

	protected boolean onUiMessage(GameMessage message) {
		return false;
	}

	protected boolean onKeyMessage(GameMessage message) {
		return getView().handleKeyMessage(message);
	}

	/**
	 * Channel 4 reaches onUiMessage, but its result is dropped. Every message routed here
	 * reports unhandled.
	 */
	protected boolean onOtherMessage(GameMessage message) {
		if (message.channel == 4) {
			onUiMessage(message);
		}
		return false;
	}
}
