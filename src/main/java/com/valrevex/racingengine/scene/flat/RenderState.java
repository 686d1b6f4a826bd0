/*
 * Holds the GL state that FlatRenderer last set, so that redundant calls can be skipped. It
 * records which client arrays and texturing are on, which buffers and texture are bound, the mesh
 * whose arrays are in place, and the color and scissor stacks.
 */
package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.model.Mesh;

import java.util.Stack;

/**
 * Contains state data for a graphics object.
 */
public final class RenderState {

	// -------------------------------------------------------------------------
	// Operating parameters
	// -------------------------------------------------------------------------
	public boolean normalArrayEnabled;
	public boolean colorArrayEnabled;
	public boolean textureEnabled;
	public boolean vertexArrayEnabled;

	// -------------------------------------------------------------------------
	// Current buffer state
	// -------------------------------------------------------------------------
	public int boundArrayBuffer;
	/**
	 * An id of 0 means no buffer object is bound; FlatRenderer.init sets both buffer ids to 0.
	 */
	public int boundIndexBuffer;
	public int boundTexture;

	// -------------------------------------------------------------------------
	// Current Settings
	// -------------------------------------------------------------------------
	public Mesh currentModel;
	public Color currentColor;
	public Stack<Color> colorStack;
	/**
	 * An empty scissor stack goes with scissorEnabled false; popScissor clears the flag when it
	 * removes the last rectangle.
	 */
	public Stack<Rect> scissorStack;
	public boolean scissorEnabled;

	/**
	 * Creates RenderState with default values
	 */
	public RenderState() {
		normalArrayEnabled = false;
		colorArrayEnabled = false;
		textureEnabled = false;
		vertexArrayEnabled = false;

		currentColor = new Color();
		currentModel = null;

		colorStack = new Stack<>();
		scissorStack = new Stack<>();
		scissorEnabled = false;
	}
}
