/*
 * Holds the four client buffers and the flags that say which of them a draw uses, exposed through
 * getters to renderers and subclasses such as Mesh. clear and rewind differ. clear also resets
 * each limit to the capacity, ready for a full rewrite. rewind keeps the limit, so only what was
 * written is read. Both skip null buffers.
 */
package com.valrevex.racing.racingengine.model;

import com.valrevex.game.racingengine.vos.PrimitiveType;
import com.valrevex.racingengine.scene.SceneObject;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Plain geometry in client-side buffers: 3 position floats, 2 texture floats and 4 color floats
 * per vertex, and optional short indices. Writers fill the buffers with relative puts, so the
 * positions are reset (clear, rewind) before writing and again before drawing.
 */
public class Model extends SceneObject {
	protected FloatBuffer vertices;
	protected FloatBuffer texCoords;
	protected FloatBuffer colors;
	protected ShortBuffer indices;
	protected int vertexCount;
	/**
	 * Texture coordinates are on by default; colors and indices stay off until set.
	 */
	protected boolean textured = true;
	protected boolean colored;
	protected boolean indexed;
	/**
	 * getPrimitiveType turns this into the int GL constant through getValue.
	 */
	private PrimitiveType primitiveType = PrimitiveType.TRIANGLES;

	public final FloatBuffer getVertices() {
		return vertices;
	}

	public final void setVertices(FloatBuffer b) {
		vertices = b;
	}

	public final FloatBuffer getTexCoords() {
		return texCoords;
	}

	public final void setTexCoords(FloatBuffer b) {
		texCoords = b;
	}

	public final FloatBuffer getColors() {
		return colors;
	}

	public final void setColors(FloatBuffer b) {
		colors = b;
	}

	public final ShortBuffer getIndices() {
		return indices;
	}

	public final void setIndices(ShortBuffer b) {
		indices = b;
	}

	/** The number of vertices drawn (or of indices, when indexed). */
	public final int getVertexCount() {
		return vertexCount;
	}

	/**
	 * This count also sizes what Mesh.createBuffers uploads, so it must match what was written.
	 */
	public final void setVertexCount(int count) {
		vertexCount = count;
	}

	/** The GL mode of the draw calls. */
	public final int getPrimitiveType() {
		return primitiveType.getValue();
	}

	public final boolean hasTexCoords() {
		return textured;
	}

	public final boolean hasColors() {
		return colored;
	}

	public final void setColored(boolean colored) {
		this.colored = colored;
	}

	public final boolean isIndexed() {
		return indexed;
	}

	public final void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	/** Sets the write position of the vertex, texture and color buffers back to 0. */
	public final void clearBuffers() {
		clear(vertices);
		clear(texCoords);
		clear(colors);
	}

	public final void clearIndexBuffer() {
		clear(indices);
	}

	/** clearBuffers and clearIndexBuffer: the next puts overwrite the old geometry from the start. */
	public final void clear() {
		clearBuffers();
		clearIndexBuffer();
	}

	/** Rewinds every buffer to position 0, keeping its limit. */
	public final void rewind() {
		rewind(vertices);
		rewind(texCoords);
		rewind(colors);
		rewind(indices);
	}

	private static void clear(Buffer b) {
		// A missing buffer, such as absent indices, is skipped instead of failing.
		if (b != null) b.clear();
	}

	private static void rewind(Buffer b) {
		if (b != null) b.rewind();
	}
}
