/*
 * Creates, fills and deletes OpenGL ES textures through a single static GL10 handle, which setGl
 * must provide before any other call. loadTexture decodes an image file, pads it to power-of-two
 * sides when needed, takes a new texture id, binds it through FlatRenderer and uploads the pixels
 * with GLUtils. createEmptyTexture allocates storage without pixels, and uploadSubImage later
 * writes rectangles into it. The one-element id array, the canvas and the scratch bitmap are
 * static and unsynchronized, so calls must not overlap.
 */
package com.valrevex.racing.racingengine.texture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.valrevex.racing.racingengine.util.Logger;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racingengine.scene.flat.FlatRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureUtil {
	/**
	 * One-element array reused by glGenTextures and glDeleteTextures, because the GL10 API passes
	 * ids as an array plus an offset.
	 */
	private static int[] textureIds = new int[1];
	private static GL10 gl;
	/**
	 * Canvas used to draw a decoded bitmap into a padded one. After each use it is pointed back at
	 * scratchBitmap, so it keeps no reference to a bitmap that has been recycled.
	 */
	private static final Canvas canvas = new Canvas();
	private static final Bitmap scratchBitmap = Bitmap.createBitmap(1, 1,
			Config.ARGB_4444);

	private static void checkGlError() {
		// glGetError returns and clears one pending error code; any error is only logged and never
		// thrown.
		int err = gl.glGetError();
		if (err != GL10.GL_NO_ERROR)
			Log.e("loadSubtexture.error", Integer.toString(err));
	}

	public static void deleteTexture(BindableTexture texture) {
		textureIds[0] = texture.getTextureId();
		gl.glDeleteTextures(1, textureIds, 0);
		checkGlError();
		Logger.log("TextureUtil", "remove texture: ", texture);
	}

	public static void uploadSubImage(BindableTexture texture,
			final Buffer bitmapBuffer, int x, int y, int width, int height) {
		// Binding makes this texture current, so glTexSubImage2D on GL_TEXTURE_2D writes into it.
		// The buffer holds 4 RGBA bytes per pixel, so a 16x8 region needs 512 bytes.
		FlatRenderer.getInstance().bindTexture(texture);
		checkGlError();
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, width, height,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmapBuffer);
		checkGlError();

	}

	public static void setGl(GL10 gl) {
		TextureUtil.gl = gl;
	}

	private static int generateTextureId() {
		gl.glGenTextures(1, textureIds, 0);
		checkGlError();
		return textureIds[0];
	}

	/**
	 * Applies the texture's mipmap, filter and wrap settings to the
	 * currently bound texture.
	 */
	public static void setTextureParameters(BindableTexture texture) {
		// With GL11's GL_GENERATE_MIPMAP, mip levels are rebuilt whenever level 0 changes, so it
		// must be set before the upload.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				texture.minFilter.value);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				texture.magFilter.value);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				texture.wrapS.value);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				texture.wrapT.value);
	}

	public static int createEmptyTexture(BindableTexture texture) {
		int textureId = generateTextureId();
		texture.setTextureId(textureId);
		int width = texture.getWidth();
		int height = texture.getHeight();
		FlatRenderer.getInstance().bindTexture(texture);
		// A null data pointer allocates width x height RGBA storage with undefined contents, which
		// uploadSubImage fills later.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
		setTextureParameters(texture);
		return textureId;
	}

	public static int loadTexture(BindableTexture texture) {

		long time = System.currentTimeMillis();
		InputStream in = texture.getFile().openStream();
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			// The stream is closed right after decoding; a failure to close is reported as a
			// TextureException naming the file.
			in.close();
		} catch (IOException e) {
			throw new TextureException("can't read " + texture.getFile());
		}
		long decodeTime = System.currentTimeMillis();
		Logger.log("TextureUtil", "decode ", texture.getFile(), " Time: ",
				(decodeTime - time));
		int textureId = generateTextureId();
		texture.setTextureId(textureId);

		FlatRenderer.getInstance().bindTexture(texture);
		// Parameters are applied while the new id is bound and before the upload, so mipmap
		// generation covers the uploaded pixels.
		setTextureParameters(texture);
		Bitmap wrappedBitmap = null;
		// Sides that are not powers of two are padded. For example, 300x200 becomes 512x256, with
		// the image drawn into the top-left 300x200 corner.
		if (!MathUtil.isPowerOfTwo(bitmap.getWidth())
				|| !MathUtil.isPowerOfTwo(bitmap.getHeight())) {
			Config config = null;
			// Images with alpha keep their config, falling back to ARGB_4444 when getConfig
			// returns null. Opaque images use RGB_565.
			if (bitmap.hasAlpha()) {
				if (bitmap.getConfig() == null)
					config = Config.ARGB_4444;
				else
					config = bitmap.getConfig();
			} else
				config = Config.RGB_565;
			int wrappedWidth = MathUtil.nextPowerOfTwo(bitmap.getWidth());
			int wrappedHeight = MathUtil.nextPowerOfTwo(bitmap.getHeight());
			wrappedBitmap = Bitmap.createBitmap(wrappedWidth, wrappedHeight,
					config);
			canvas.setBitmap(wrappedBitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.setBitmap(scratchBitmap);
			// Once copied, the decoded bitmap is released, and only the padded one remains.
			bitmap.recycle();
		} else {
			wrappedBitmap = bitmap;

		}
		long wrapTime = System.currentTimeMillis();
		Logger.log("TextureUtil", " wrap Time: " + (wrapTime - decodeTime));

		// Uploads level 0 to the bound texture; GLUtils takes the format from the bitmap.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, wrappedBitmap, 0);
		checkGlError();
		Logger.log("TextureUtil",
				"upload Time: " + (System.currentTimeMillis() - wrapTime));
		// In both branches this is the only live bitmap left, and GL keeps its own copy after the
		// upload.
		wrappedBitmap.recycle();
		return textureId;

	}

}
