/*
 * Describes one sprite frame inside an atlas image: its rectangle, the atlas size, the image file
 * and, for trimmed frames, the offset and untrimmed source size. Instances are created only by the
 * shared pool, handed out by obtain and returned by recycle. obtain resets the file, name, flags,
 * offsets and atlas size. It leaves x, y, width, height and source size as they were, so parsers
 * set those for each frame.
 */
package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.util.ObjectPool;

public final class FrameInfo {
	public static FramePool pool = new FramePool();
	public int parentWidth, parentHeight;
	public int width, height;
	public int x, y;
	public String name;
	public DataFile file;
	public boolean rotated = false;
	public boolean trimmed = false;
	public int offsetX, offsetY;
	public int sourceWidth, sourceHeight;

	private FrameInfo() {
	}

	public static FrameInfo obtain() {

		FrameInfo frame = (FrameInfo) pool.obtain();
		frame.file = null;
		frame.parentWidth = 0;
		frame.parentHeight = 0;
		frame.name = null;
		frame.rotated = false;
		frame.trimmed = false;
		frame.offsetX = 0;
		frame.offsetY = 0;
		return frame;
	}

	public static void recycle(FrameInfo frame) {
		pool.recycle(frame);
	}

	public static final class FramePool extends ObjectPool {
		@Override
		public final Object create() {
			return new FrameInfo();
		}
	}
}
