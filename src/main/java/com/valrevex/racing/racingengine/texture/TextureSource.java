/*
 * Anything with a name TextureManager can index; the manager reduces the name to its last path
 * segment.
 */
package com.valrevex.racing.racingengine.texture;

/**
 * A texture the manager holds under its name; TextureManager.addTexture takes it.
 */
public interface TextureSource {
	String getName();
}
