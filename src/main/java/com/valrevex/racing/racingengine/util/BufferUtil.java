/*
 * Allocates direct NIO buffers in native order, sized by element count, so they can be passed to
 * GL calls.
 */
package com.valrevex.racing.racingengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL reads them.
 */
public final class BufferUtil {
	private BufferUtil() {
	}

	public static FloatBuffer createFloatBuffer(int count) {
		// count floats take count * 4 bytes; the view starts at position 0 with limit count.
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static ShortBuffer createShortBuffer(int count) {
		return ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	}
}
