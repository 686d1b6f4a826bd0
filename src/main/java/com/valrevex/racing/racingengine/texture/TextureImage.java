/*
 * Builds a BindableTexture for an image asset, taking its width and height either from the caller
 * or from the decoded header of the file.
 */
package com.valrevex.racing.racingengine.texture;

import android.graphics.BitmapFactory;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.file.DataFileLoader;

/**
 * A GL texture whose pixels come from an image file (png or jpg).
 */
public final class TextureImage extends BindableTexture {
	/** The asset at the path; its size is read from the image header. */
	public TextureImage(String path) {
		this(DataFileLoader.open(path));
	}

	public TextureImage(DataFile file) {
		this(file, ImageInfoReader.readOptions(file));
	}

	/**
	 * Chained this way so the options are read once, and outWidth and outHeight come from the same
	 * result.
	 */
	private TextureImage(DataFile file, BitmapFactory.Options info) {
		this(file, info.outWidth, info.outHeight);
	}

	public TextureImage(DataFile file, int width, int height) {
		super(file, width, height);
	}
}
