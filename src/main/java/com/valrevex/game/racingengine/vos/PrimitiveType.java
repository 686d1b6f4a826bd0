/*
 * The ways vertices can be grouped into primitives, each holding the GL mode constant the draw
 * calls take.
 */
package com.valrevex.game.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * How vertices are assembled; the value is the GL mode passed to the draw calls.
 */
public enum PrimitiveType {
	TRIANGLES(GL10.GL_TRIANGLES);

	private final int value;

	private PrimitiveType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
