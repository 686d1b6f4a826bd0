/*
 * Keeps the GL texture id with a flag saying the id's filter and wrap parameters still need
 * applying. setTextureId raises the flag and markUploaded lowers it. Width and height are the
 * image's own, fixed at construction.
 */
package com.valrevex.racing.racingengine.texture;

import com.valrevex.racing.racingengine.file.DataFile;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image that lives on the GPU as one GL texture (id 0 while not uploaded). Regions (Texture)
 * are cut from it. TextureUtil uploads, deletes and applies the parameters.
 */
public abstract class BindableTexture {
	/** A GL texture parameter value. */
	public enum Param {
		LINEAR(GL10.GL_LINEAR), REPEAT(GL10.GL_REPEAT);

		public final int value;

		Param(int value) {
			this.value = value;
		}
	}

	/**
	 * Changing these does not raise the parameter flag; only a new id does.
	 */
	public Param minFilter = Param.LINEAR, magFilter = Param.LINEAR;
	/** Repeat, so that 3D materials may tile. */
	public Param wrapS = Param.REPEAT, wrapT = Param.REPEAT;
	private final DataFile file;
	private final int width, height;
	private int textureId;
	private boolean paramsDirty;
	/** Whether the image should be on the GPU after the next TextureManager.flush. */
	boolean wanted;

	protected BindableTexture(DataFile file, int width, int height) {
		this.file = file;
		this.width = width;
		this.height = height;
	}

	public final DataFile getFile() {
		return file;
	}

	/** Size of the image in pixels (the GL texture is padded to powers of two). */
	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getTextureId() {
		return textureId;
	}

	/** A new id needs its parameters applied at its next bind. */
	public final void setTextureId(int textureId) {
		this.textureId = textureId;
		// Any id raises the flag, 0 included.
		paramsDirty = true;
	}

	/** True when the parameters are not yet applied to the current id. */
	public final boolean needsUpload() {
		return paramsDirty;
	}

	public final void markUploaded() {
		paramsDirty = false;
	}

	@Override
	public String toString() {
		return file + " #" + textureId;
	}
}
