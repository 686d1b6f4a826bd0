/*
 * Counts nested load calls on a named set of images. Only the first load and the last unload
 * become requests to TextureManager.
 */
package com.valrevex.racing.racingengine.texture;

import java.util.ArrayList;

/**
 * A named list of images (TextureManager.register fills it from an asset path list). Loads and
 * unloads nest; hide releases whatever the count. The GL work happens at TextureManager.flush.
 */
public final class TextureGroup {
	private final String name;
	final ArrayList<BindableTexture> images = new ArrayList<BindableTexture>();
	/**
	 * Number of loads not yet undone; it never drops below 0, since unload ignores calls at 0.
	 */
	private int loads;

	public TextureGroup(String name) {
		this.name = name;
	}

	public final void load() {
		if (loads++ == 0)
			request(true);
	}

	/** Releases the images when the last load is undone. */
	public final void unload() {
		if (loads > 0 && --loads == 0)
			request(false);
	}

	/** Releases the images now; a lookup by name brings each one back. */
	public final void hide() {
		loads = 0;
		request(false);
	}

	/**
	 * Sets the same wanted flag on every image, so an image shared with another group is released
	 * for both.
	 */
	private void request(boolean wanted) {
		for (BindableTexture image : images)
			TextureManager.getInstance().request(image, wanted);
	}

	@Override
	public String toString() {
		return name;
	}
}
