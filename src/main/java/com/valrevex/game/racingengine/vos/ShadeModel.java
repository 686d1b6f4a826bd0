/*
 * Pairs two shading modes with their OpenGL ES GL10 constants.
 */
package com.valrevex.game.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel {
	SMOOTH(GL10.GL_SMOOTH),
	FLAT(GL10.GL_FLAT);

	private final int value;

	private ShadeModel(int value) {
		this.value = value;
	}
}
