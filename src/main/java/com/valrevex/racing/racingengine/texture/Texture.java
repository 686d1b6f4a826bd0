/*
 * Maps a rectangle of a shared GL image to texel and texture coordinates, undoing atlas trimming
 * and rotation. The constructors fix the untrimmed size and the pixel rectangle once. getBounds
 * and mapUv convert from the caller's y-up texel space into the source's y-down pixel space.
 * getBufferId and upload hand the source to TextureManager, which queues uploads until its flush
 * on the GL thread.
 */
package com.valrevex.racing.racingengine.texture;

import com.valrevex.game.racingengine.vos.UV;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Rect;

/**
 * A named region of a BindableTexture. Callers address it in texel units with y up: (0, 0) is the
 * bottom-left of the untrimmed image, (width, height) its top-right. A trimmed region keeps the
 * size of the untrimmed image but has pixels only inside getBounds.
 */
public class Texture implements TextureSource {
	/** Size of the untrimmed image. */
	public float width, height;
	private final String name;
	/**
	 * Package-visible so TextureManager.register can put the region's image into a group.
	 */
	final BindableTexture source;
	/** Top-left corner and size of the pixels in the source image (y down). */
	private final int x, y, w, h;
	/** Top-left of the pixels inside the untrimmed image (y down). */
	private final int offsetX, offsetY;
	/** Stored turned 90 degrees clockwise in the source, taking h x w pixels there. */
	private boolean rotated;

	/** The region at (0, 0) of the given size. */
	public Texture(String name, BindableTexture source, int width, int height) {
		this(name, source, 0, 0, width, height, false);
	}

	public Texture(String name, BindableTexture source, int x, int y, int w, int h,
			boolean rotated) {
		this(name, source, x, y, w, h, rotated, false, 0, 0, w, h);
	}

	public Texture(String name, BindableTexture source, int x, int y, int w, int h,
			boolean rotated, boolean trimmed, int offsetX, int offsetY, int sourceWidth,
			int sourceHeight) {
		this.name = name;
		this.source = source;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.rotated = rotated;
		// When trimmed is false the offsets and source size are ignored, and the region's full
		// size is just w x h.
		this.offsetX = trimmed ? offsetX : 0;
		this.offsetY = trimmed ? offsetY : 0;
		width = trimmed ? sourceWidth : w;
		height = trimmed ? sourceHeight : h;
	}

	@Override
	public final String getName() {
		return name;
	}

	/** The GL texture this region is cut from. */
	public final BindableTexture getSource() {
		return source;
	}

	public final void setRotated(boolean rotated) {
		this.rotated = rotated;
	}

	/** The part that has pixels, in texel units (the whole 0..width, 0..height if untrimmed). */
	public final void getBounds(Rect out) {
		// With height 64, offsetY 4, h 50, offsetX 2 and w 40 the edges are 2, 10, 42 and 60;
		// offsetY is measured down from the top, so it is subtracted from height to get the top
		// edge.
		out.setEdges(offsetX, height - offsetY - h, offsetX + w, height - offsetY);
	}

	/**
	 * Maps the texel point (tx, ty) to GL texture coordinates. The image lies at the top-left of
	 * its power-of-two GL texture (TextureUtil.loadTexture), so u and v divide by the padded size.
	 */
	public final void mapUv(float tx, float ty, UV out) {
		// fx and fy are the point's position inside the stored pixels, with fy flipped to y down.
		// For rotated regions the axes swap: x runs along the source's y, and fy is measured back
		// from the right edge of the h-wide stored block.
		float fx = tx - offsetX;
		float fy = height - offsetY - ty;
		float px = rotated ? x + h - fy : x + fx;
		float py = rotated ? y + fx : y + fy;
		// For a 300 x 200 image the divisors are 512 and 256, so pixel (150, 100) maps to about
		// (0.293, 0.391).
		out.set(px / MathUtil.nextPowerOfTwo(source.getWidth()),
				py / MathUtil.nextPowerOfTwo(source.getHeight()));
	}

	/**
	 * The GL texture to draw with. Drawing runs on the GL thread, so a source requested since the
	 * last flush is uploaded here.
	 */
	public final int getBufferId() {
		// An id of 0 means the source is not on the GPU. Flushing runs every pending request,
		// including one made by upload, so a requested source has its load tried before the id is
		// read again.
		if (source.getTextureId() == 0)
			TextureManager.getInstance().flush();
		return source.getTextureId();
	}

	/** Requests the source image on the GPU; the next flush uploads it. */
	public final void upload() {
		TextureManager.getInstance().request(source, true);
	}
}
