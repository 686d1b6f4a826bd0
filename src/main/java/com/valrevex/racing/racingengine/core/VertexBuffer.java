/*
 * Copies position floats into a direct native-order buffer paired with a per-vertex component
 * count, so single vertices can be overwritten in place and whole copies made through clone.
 */
package com.valrevex.racing.racingengine.core;

import com.valrevex.racing.racingengine.math.Vector3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 
 * A VertexBuffer holds a buffer of vertex positions
 * and the component count for the buffer they represent.
 *
 */
public final class VertexBuffer
{
	private int componentCount = 0;
	private FloatBuffer buffer;

	public VertexBuffer(FloatBuffer bufferIn, int componentCountIn)
	{
		// Four bytes per float; put then copies from the source's current position to its limit.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferIn.limit() * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		buffer = byteBuffer.asFloatBuffer();
		buffer.put(bufferIn);
		componentCount = componentCountIn;
	}

	public final FloatBuffer getBuffer()
	{
		return buffer;
	}
	
	/**
	 * Vertex 2 writes floats 6, 7 and 8, stepping three floats regardless of componentCount.
	 */
	public final void setVertex(int position, Vector3 in)
	{
		((Buffer) buffer).position(position * 3);
		buffer.put(in.x);
		buffer.put(in.y);
		buffer.put(in.z);
	}
	
	public final int getComponentCount()
	{
		return componentCount;
	}
	
	/**
	 * Rewinding first makes the copy start at float zero.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		((Buffer) buffer).position(0);
		return new VertexBuffer(buffer, componentCount);
	}
}
