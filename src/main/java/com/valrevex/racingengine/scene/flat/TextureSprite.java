package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;

/**
 * A basic 2D textured quad.
 */
public class TextureSprite extends FlatScene2 {

	/**
	 * Default constructor.
	 */
	public TextureSprite() {
	}

	/**
	 * Quick constructor for a Sprite with texture from fileName.
	 *
	 * @param fileName path to image file
	 */
	public TextureSprite(String fileName) {
		// The sprite takes its size from the loaded texture, so the texture has to be loaded
		// first.
		final Texture texture = TextureManager.getInstance().getTexture(fileName);
		setTexture(texture);
		setSize(texture.width, texture.height);
	}
}
