package com.valrevex.game.racingengine.vos;

/**
 * The constant values are passed through unchanged to whatever reads them, so they must not be
 * renumbered.
 */
public enum ShadeModel {
	SMOOTH(7425),
	FLAT(7424);

	private final int value;

	private ShadeModel(int value) {
		this.value = value;
	}
}
