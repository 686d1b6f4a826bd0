/*
 * Writes little-endian values into a ByteBuffer and reads them back in the same order through
 * BinaryReader's static methods.
 */
package com.valrevex.racing.racingengine.model.parser;

import static org.junit.Assert.*;

import com.valrevex.racing.racingengine.math.Vector3;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.junit.Test;

public class BinaryReaderTest {
	@Test
	public void readsLittleEndianValuesAsFbxLoaderDoes() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(-1).putLong(1L << 40).putFloat(1.5f);
		// A string is an int byte count followed by UTF-8 bytes: "ab" plus the two-byte é makes 4.
		b.putInt(4).put("ab\u00e9".getBytes("UTF-8"));
		b.putFloat(1).putFloat(2).putFloat(3);
		b.putInt(7).putInt(8);
		// The list starts with a count of 2, then each buffer's length and its floats: one buffer
		// holding 4, then an empty one.
		b.putInt(2).putInt(1).putFloat(4).putInt(0);
		// Only position() bytes are exposed, so a read past them hits end of stream instead of the
		// buffer's zero fill.
		ByteArrayInputStream in = new ByteArrayInputStream(b.array(), 0, b.position());
		assertEquals(-1, BinaryReader.readInt(in));
		assertEquals(1L << 40, BinaryReader.readLong(in));
		assertEquals(1.5f, BinaryReader.readFloat(in), 0);
		assertEquals("ab\u00e9", BinaryReader.readString(in));
		Vector3 v = new Vector3();
		// readVector3 fills and returns the vector it is given.
		assertSame(v, BinaryReader.readVector3(in, v));
		assertEquals(3f, v.z, 0);
		assertArrayEquals(new int[] { 7, 8 }, BinaryReader.readIntArray(in, 2));
		ArrayList<FloatBuffer> list = BinaryReader.readFloatBufferList(in);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).limit());
		assertEquals(4f, list.get(0).get(0), 0);
		assertEquals(0, list.get(1).limit());
		// Every written byte has been consumed, so the next readInt throws EOFException.
		try {
			BinaryReader.readInt(in);
			fail();
		} catch (EOFException expected) {
		}
	}
}
