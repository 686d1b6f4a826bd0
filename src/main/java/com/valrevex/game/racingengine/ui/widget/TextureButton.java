/*
 * A button that swaps a default and a pressed texture sprite as its state changes, and is sized to
 * the default texture. Its touch listener sets a pressed flag on touch down and clears it on
 * cancel, touch up or touch up outside. It calls the click listener on touch up only while the
 * flag is still set.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;

public final class TextureButton extends Button {

	protected TextureSprite defaultTexture;
	protected TextureSprite pressedTexture;

	public TextureButton(String defaultName, String pressedName) {

		defaultTexture = new TextureSprite(defaultName);
		pressedTexture = new TextureSprite(pressedName);

		setSize(defaultTexture.getWidth(), defaultTexture.getHeight());

		addChild(defaultTexture);

		addListener(new ButtonTouchListener(this) {

			@Override
			public boolean onTouchCancel() {
				pressed = false;
				return true;
			}

			@Override
			public boolean onTouchDown() {
				pressed = true;
				pressTime = System.currentTimeMillis();

				return true;
			}

			@Override
			public boolean onMoveOutside() {
				return true;
			}

			@Override
			public boolean onMoveInside() {
				return true;
			}

			@Override
			public boolean onTouchUp() {

				// Moving outside leaves pressed set, so a release back inside still counts as a
				// click.
				if (pressed) {
					if (clickListener != null) {
						clickListener.onClick(owner);
					}
					pressed = false;
				}
				return true;
			}

			@Override
			public boolean onTouchUpOutside() {
				pressed = false;
				return true;
			}
		});

	}

	@Override
	public final void setState(ViewState newState) {
		if (state == newState) {
			return;
		}

		// The old state's sprite is removed before the new one goes in at index 0. PRESSED and
		// SELECTED share the pressed sprite.
		switch (state) {
		case DEFAULT:
			removeChild(defaultTexture);
			break;
		case PRESSED:
			removeChild(pressedTexture);
			break;
		case SELECTED:
			removeChild(pressedTexture);
			break;
		}

		switch (newState) {
		case DEFAULT:
			addChild(defaultTexture, 0);
			break;
		case PRESSED:
			addChild(pressedTexture, 0);
			break;
		case SELECTED:
			addChild(pressedTexture, 0);
			break;
		}
		state = newState;
	}

}
