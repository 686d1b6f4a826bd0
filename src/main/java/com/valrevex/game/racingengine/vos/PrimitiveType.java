package com.valrevex.game.racingengine.vos;

/**
 * How vertices are assembled; the value is the GL mode passed to the draw calls.
 */
public enum PrimitiveType {
	TRIANGLES(4);

	private final int value;

	private PrimitiveType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
