/*
 * Static helpers that each take exactly the bytes one value needs from the stream. A file is read
 * by calling them in the order its fields are laid out, and none of them reads ahead. Every
 * multi-byte value is decoded from a fresh little-endian wrap of its own bytes.
 */
package com.valrevex.racing.racingengine.model.parser;

import com.valrevex.racing.racingengine.math.Vector3;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Reads the model files' values: little-endian, as the raw blocks the loader reads in native order
 * on the devices. A string is an int byte count followed by that many UTF-8 bytes; a float buffer
 * list is an int buffer count, then per buffer an int float count and the floats.
 */
public final class BinaryReader {
	private BinaryReader() {
	}

	private static ByteBuffer read(InputStream in, int n) throws IOException {
		final byte[] b = new byte[n];
		// InputStream.read may return fewer bytes than asked, so this loops until n are in; a -1
		// before that means the file ended early.
		for (int off = 0, r; off < n; off += r)
			if ((r = in.read(b, off, n - off)) < 0)
				throw new EOFException();
		// Little-endian: the bytes 01 00 00 00 read as the int 1.
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static int readInt(InputStream in) throws IOException {
		return read(in, 4).getInt();
	}

	public static long readLong(InputStream in) throws IOException {
		return read(in, 8).getLong();
	}

	public static float readFloat(InputStream in) throws IOException {
		return read(in, 4).getFloat();
	}

	public static String readString(InputStream in) throws IOException {
		// The byte count is read first, then the bytes; a negative count fails when the array is
		// made.
		return new String(read(in, readInt(in)).array(), "UTF-8");
	}

	/** Reads x, y and z into out and returns it. */
	public static Vector3 readVector3(InputStream in, Vector3 out) throws IOException {
		final ByteBuffer b = read(in, 12);
		out.x = b.getFloat();
		out.y = b.getFloat();
		out.z = b.getFloat();
		return out;
	}

	public static int[] readIntArray(InputStream in, int count) throws IOException {
		final int[] a = new int[count];
		read(in, count * 4).asIntBuffer().get(a);
		return a;
	}

	/** Returns count floats in a direct native-order buffer at position 0. */
	public static FloatBuffer readFloatBuffer(InputStream in, int count) throws IOException {
		// The floats are copied into a direct native-order buffer, the kind GL client arrays read
		// from. The source view keeps the little-endian order of its bytes for the copy.
		final FloatBuffer f = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		f.put(read(in, count * 4).asFloatBuffer());
		((Buffer) f).position(0);
		return f;
	}

	public static ArrayList<FloatBuffer> readFloatBufferList(InputStream in) throws IOException {
		final int n = readInt(in);
		final ArrayList<FloatBuffer> list = new ArrayList<FloatBuffer>(n);
		for (int i = 0; i < n; i++)
			list.add(readFloatBuffer(in, readInt(in)));
		return list;
	}
}
