package com.valrevex.racing.racingengine.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 
 * A TexCoordBuffer holds a buffer of vertex texture coordinates
 * and the component count for the buffer they represent.
 * 
 */
public final class TexCoordBuffer
{
	private int componentCount = 0;
	private FloatBuffer buffer;

	/**
	 * Constructs a TexCoordBuffer from a source FloatBuffer and a component count.
	 * 
	 * @param buffer the texture coordinate buffer.
	 * @param componentCount the amount of components per tex coord.
	 */
	public TexCoordBuffer(FloatBuffer buffer, int componentCount)
	{
		// Four bytes per float. Only the source's remaining elements are copied, and the new
		// buffer's position ends after them.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.limit() * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		this.buffer = byteBuffer.asFloatBuffer();
		this.buffer.put(buffer);
		this.componentCount = componentCount;
	}

	public final FloatBuffer getBuffer()
	{
		return buffer;
	}

	public final int getComponentCount()
	{
		return componentCount;
	}

	/**
	 * Rewinds before copying. This buffer's position ends at its limit afterwards.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		((Buffer) buffer).position(0);
		return new TexCoordBuffer(buffer, componentCount);
	}
}
