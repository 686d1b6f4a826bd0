/*
 * Adds a texture and a GPU copy to the plain geometry. createBuffers generates two buffer objects
 * and puts positions, texture coordinates and colors into one array buffer, at the offsets the
 * getters compute. It puts the indices into an element buffer. Both ids at 0 mean there are no
 * buffer objects yet.
 */
package com.valrevex.racing.racingengine.model;

import com.valrevex.racing.racingengine.texture.Texture;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * The flat sprite geometry that FlatRenderer draws: a Model with the texture it samples. Mode 0
 * draws from the client buffers; mode 2 from vertex buffer objects made by createBuffers, with
 * positions, texture coordinates and colors one after another in the array buffer.
 */
public class Mesh extends Model {
	private Texture texture;
	protected int mode;
	private int vertexVboId;
	private int indexVboId;

	public final Texture getTexture() {
		return texture;
	}

	public final void setTexture(Texture texture) {
		this.texture = texture;
	}

	public final int getMode() {
		return mode;
	}

	/** Clears the buffers and forgets the buffer objects (as after a lost GL context). */
	public final void init() {
		clear();
		forgetBuffers();
	}

	/**
	 * Rewinds the buffers for the next write or draw; buffer objects are dropped, so the next
	 * mode-2 draw makes them again from the new data.
	 */
	public final void refresh() {
		rewind();
		forgetBuffers();
	}

	private void forgetBuffers() {
		vertexVboId = 0;
		indexVboId = 0;
	}

	public final int getVertexVboId() {
		return vertexVboId;
	}

	public final int getIndexVboId() {
		return indexVboId;
	}

	/** Byte offset of the texture coordinates in the array buffer. */
	public final int getTexCoordOffset() {
		// Positions come first, 3 floats of 4 bytes per vertex, so with 4 vertices the texture
		// coordinates start at byte 48.
		return vertexCount * 3 * 4;
	}

	/** Byte offset of the colors in the array buffer. */
	public final int getColorOffset() {
		// With 4 vertices and texture coordinates the colors start at 48 + 32 = 80; without them
		// the colors follow the positions at 48.
		return getTexCoordOffset() + (textured ? vertexCount * 2 * 4 : 0);
	}

	/**
	 * Creates the buffer objects and fills them with the geometry (the vertex count gives the
	 * sizes); FlatRenderer binds them again right after.
	 */
	public final void createBuffers(GL11 gl) {
		int[] ids = new int[2];
		gl.glGenBuffers(2, ids, 0);
		vertexVboId = ids[0];
		indexVboId = ids[1];
		// The array buffer ends after the colors: 4 colored, textured vertices give 80 + 64 = 144
		// bytes. The storage is allocated without data and filled by the sub-uploads below.
		int colorEnd = getColorOffset() + (colored ? vertexCount * 4 * 4 : 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexVboId);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, colorEnd, null, GL11.GL_STATIC_DRAW);
		upload(gl, 0, vertices, vertexCount * 3);
		if (textured) upload(gl, getTexCoordOffset(), texCoords, vertexCount * 2);
		if (colored) upload(gl, getColorOffset(), colors, vertexCount * 4);
		if (indexed) {
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexVboId);
			// Rewound so the index data is sent from its start; the size is vertexCount shorts of
			// 2 bytes each.
			indices.rewind();
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, vertexCount * 2, indices, GL11.GL_STATIC_DRAW);
		}
	}

	private static void upload(GL11 gl, int offset, Buffer b, int floats) {
		// Rewound because the writers leave the position at the end of their puts.
		b.rewind();
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, floats * 4, b);
	}
}
