/*
 * Holds a texture list with a selected index, the texture offset and scale, a flag that switches
 * them on, and a RenderState made on demand. Replacing or clearing the textures resets the index
 * to 0, so getTexture then returns the new first texture. An index at or past the end makes
 * getTexture return null.
 */
package com.valrevex.racing.racingengine.material;

import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racingengine.render.RenderState;

import java.util.ArrayList;

/**
 * One texture unit: its textures (frames, of which the one at the current index is drawn), the
 * texture offset and scale, and an optional render state of its own.
 */
public final class MaterialPass {
	private final ArrayList<Texture> textures = new ArrayList<Texture>();
	private int textureIndex;
	/**
	 * Offset starts at 0 and scale at 1, the values that leave coordinates as they are.
	 */
	public float offsetX, offsetY, scaleX = 1, scaleY = 1;
	/** True when offset and scale are applied to the texture coordinates. */
	public boolean transformEnabled;
	private RenderState renderState;

	public final void addTexture(Texture t) { textures.add(t); }

	/** Makes t the only texture. */
	public final void setTexture(Texture t) {
		textures.clear();
		textures.add(t);
		textureIndex = 0;
	}

	public final void clearTextures() {
		textures.clear();
		textureIndex = 0;
	}

	public final int getTextureCount() { return textures.size(); }

	public final void setTextureIndex(int i) { textureIndex = i; }

	/** The texture at the current index, or null when there is none. */
	public final Texture getTexture() {
		return textureIndex < textures.size() ? textures.get(textureIndex) : null;
	}

	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public final void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public final void enableTransform() { transformEnabled = true; }

	/**
	 * Lets callers test for a state of the pass's own without making one, since getRenderState
	 * creates it.
	 */
	public final boolean hasRenderState() { return renderState != null; }

	/** The pass's own render state, made on the first call. */
	public final RenderState getRenderState() {
		if (renderState == null)
			renderState = new RenderState();
		return renderState;
	}
}
