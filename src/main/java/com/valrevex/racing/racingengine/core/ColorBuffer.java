package com.valrevex.racing.racingengine.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 
 * A ColorBuffer holds a FloatBuffer of vertex colors
 * and specifies the component count for the buffer.
 */
public final class ColorBuffer
{
	private FloatBuffer buffer;
	private int componentCount;

	/**
	 * Constructs a ColorBuffer from a FloatBuffer and a component count.
	 * 
	 * @param buffer the source buffer, copied into a direct native-order buffer.
	 * @param componentCount the amount of color components per vertex.
	 */
	public ColorBuffer(FloatBuffer buffer, int componentCount)
	{
		
		// Four bytes per float. put copies only the source's remaining elements, from position to
		// limit. The new buffer's position ends after them, not at zero.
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
	 * Rewinds before copying so the clone gets every element. Afterwards this buffer's position
	 * sits at its limit, because put consumes the source.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		((Buffer) buffer).position(0);
		return new ColorBuffer(buffer, componentCount);
	}
}
