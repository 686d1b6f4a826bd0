package com.valrevex.racing.ui.util;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.StateButton;

/**
 * Static helpers that load textures by name through the shared TextureManager.
 */
public final class TextureUtil {

	public static void setTexture(TextureSprite sprite, String textureName) {
		Texture texture = TextureManager.getInstance().getTexture(textureName);
		sprite.setTexture(texture);
	}

	/**
	 * Both textures load before either is applied. The first name goes to child 2 and the second
	 * to child 1. The button must have children at indexes 1 and 2.
	 */
	public static void setTextures(StateButton button, String textureName,
			String textureName2) {
		Texture tex1 = TextureManager.getInstance().getTexture(textureName);
		Texture tex2 = TextureManager.getInstance().getTexture(textureName2);
		button.getChild(1).setTexture(tex2);

		button.getChild(2).setTexture(tex1);
	}
}
