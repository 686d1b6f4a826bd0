package com.valrevex.racing.racingengine.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 
 * An IndexBuffer is a set of index values made up of
 * triangles that define the vertices for the polygon data
 * that make up a mesh.
 *
 */
public final class IndexBuffer
{
	private int explicitCount = -1;
	private int offset = 0;
	private int step = 1;
	private boolean dirty = false;

	private ShortBuffer buffer;
	private int triangleCount;

	/**
	 * Constructs an index buffer from a given ShortBuffer.
	 * 
	 * @param indices the source indexbuffer.
	 * @param triangleCount the amount of triangles this buffer represents.
	 */
	public IndexBuffer(ShortBuffer indices, int triangleCount)
	{
		// Two bytes per short. Only the source's remaining elements are copied, and the new
		// buffer's position ends after them.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indices.limit() * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		this.buffer = byteBuffer.asShortBuffer();
		this.buffer.put(indices);
		this.triangleCount = triangleCount;
	}

	public final ShortBuffer getBuffer()
	{
		return buffer;
	}
	
	public final int getIndexCount()
	{
		// Three indices per triangle, e.g. 4 triangles give 12. Any explicitCount other than -1
		// replaces triangleCount.
		return explicitCount != -1 ? explicitCount * 3 : triangleCount * 3;
	}

	/**
	 * Rewinds the buffer to the initial index.
	 */
	public final void rewind() {
		((Buffer) buffer).position(0);
	}

	/**
	 * clones the index buffer.
	 * @return the new indexbuffer.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		((Buffer) buffer).position(0);
		// Rewinds before copying. This buffer's position ends at its limit afterwards.
		return new IndexBuffer(buffer, triangleCount);
	}
}
