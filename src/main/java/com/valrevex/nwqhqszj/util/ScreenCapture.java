/*
 * Reads the whole framebuffer with glReadPixels and turns it into a top-down ARGB int array. It
 * then writes that array through a Bitmap to one fixed JPEG file in the external cache, replacing
 * any earlier capture.
 */
package com.valrevex.nwqhqszj.util;

import android.graphics.Bitmap;

import com.valrevex.racing.racingengine.GameContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Saves what the GL surface shows as a JPEG, for sharing. Call on the GL thread. */
public final class ScreenCapture {
	private ScreenCapture() {
	}

	/** The path of the saved screenshot (in the app's external cache), or null when it cannot be written. */
	public static String captureScreen() {
		int w = GameContext.Display.getWidth(), h = GameContext.Display.getHeight();
		int[] rgba = new int[w * h];
		GameContext.gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(rgba));
		// GL rows run bottom-up and its bytes are R, G, B, A (an int read little-endian: ABGR).
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = rgba[y * w + x];
				// Keeps A and G and swaps the R and B bytes, so 0x80102030 becomes 0x80302010. Row
				// y is written to row h-1-y so the image ends up top-down.
				argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		File file = new File(GameContext.activity.getExternalCacheDir(), "screenshot.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on both the success path and the failure path; the bitmap is needed only until
			// compress returns.
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
