/*
 * Holds the context that setGl supplies; subclasses draw through gl, so it must be set before any
 * drawing.
 */
package com.valrevex.racing.racingengine.render;

import com.valrevex.racingengine.render.GraphicsDevice;

import javax.microedition.khronos.opengles.GL10;

/**
 * A graphics device that draws through a GL10 (and GL11) context, which it is given.
 */
public abstract class GLRenderer implements GraphicsDevice {
	protected GL10 gl;

	public final void setGl(GL10 gl) {
		this.gl = gl;
	}
}
