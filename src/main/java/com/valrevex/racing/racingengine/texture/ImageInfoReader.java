/*
 * Two static helpers. readOptions decodes only the header into BitmapFactory.Options. loadTexture
 * builds a TextureImage and a full-size Texture named by the file path without its extension, then
 * requests its upload.
 */
package com.valrevex.racing.racingengine.texture;

import android.graphics.BitmapFactory;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.texture.parser.TextureParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads image headers without decoding pixels.
 */
public final class ImageInfoReader {
	/** Options with outWidth, outHeight and outMimeType of the image set. */
	public static BitmapFactory.Options readOptions(DataFile file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory returns no bitmap and only fills the size and
		// type fields.
		options.inJustDecodeBounds = true;
		InputStream in = file.openStream();
		try {
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			// Read failures become TextureException, which this method throws undeclared, so
			// callers need no IOException handling.
			throw new TextureException("can't read " + file);
		}
		return options;
	}

	/**
	 * A texture over the whole image, not registered by name (e.g. a picture on storage); its
	 * pixels go to the GPU at the next flush.
	 */
	public static Texture loadTexture(DataFile file) {
		TextureImage image = new TextureImage(file);
		Texture texture = new Texture(TextureParser.stripExtension(file.getPath()), image,
				image.getWidth(), image.getHeight());
		texture.upload();
		return texture;
	}
}
