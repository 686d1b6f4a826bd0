/*
 * Static helpers that look textures up by name in the TextureManager singleton and assign them to
 * a sprite, or to a StateButton's two state children.
 */
package com.valrevex.racing.ui.util;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.StateButton;

public final class TextureUtil {

	public static void setTexture(TextureSprite sprite, String textureName) {
		Texture texture = TextureManager.getInstance().getTexture(textureName);
		sprite.setTexture(texture);
	}

	public static void setTextures(StateButton button, String normalName,
			String pressedName) {
		Texture normal = TextureManager.getInstance().getTexture(normalName);
		Texture pressed = TextureManager.getInstance().getTexture(pressedName);
		// Child 1 gets the pressed texture and child 2 the normal one, so the button's child order
		// must match.
		button.getChild(1).setTexture(pressed);

		button.getChild(2).setTexture(normal);
	}
}
