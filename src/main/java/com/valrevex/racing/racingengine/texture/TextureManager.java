/*
 * Keeps two registries under one lock, images by full file path and regions by short name, plus a
 * queue of GPU requests. register fills both registries and the group's image list. getTexture,
 * TextureGroup and Texture.upload add requests that only set a wanted flag. flush, on the GL
 * thread, compares each flag with the image's texture id to load or delete it, then empties the
 * queue.
 */
package com.valrevex.racing.racingengine.texture;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.texture.parser.ParserFactory;
import com.valrevex.racing.racingengine.texture.parser.TextureParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the images by file path and the textures by short name (the name after its last '/').
 * Requests to put images on or off the GPU wait for flush, which runs on the GL thread.
 */
public final class TextureManager {
	/**
	 * Null until init runs; every getInstance caller depends on init having been called first.
	 */
	private static TextureManager instance;
	private final HashMap<String, BindableTexture> images = new HashMap<String, BindableTexture>();
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private final ArrayList<BindableTexture> pending = new ArrayList<BindableTexture>();

	/** Starts with an empty manager. */
	public static void init() {
		instance = new TextureManager();
	}

	public static TextureManager getInstance() {
		return instance;
	}

	/**
	 * Everything after the last '/', or the whole name when there is none: "ui/cars/red" gives
	 * "red", so regions in different folders with the same file name share a key.
	 */
	private static String key(String name) {
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * Registers the textures of each path and puts their images in the group: a png or jpg gives
	 * one texture named by its path without extension, an atlas (.json, .plist, .alt) its regions.
	 */
	public final void register(String[] paths, TextureGroup group) {
		for (String path : paths) {
			DataFile file = DataFileLoader.open(path);
			String ext = file.getExtension();
			if (ext.equals("png") || ext.equals("jpg")) {
				// Reuses an image already registered for this path, so a file listed twice, or in
				// two groups, shares one GL texture.
				BindableTexture image = find(path);
				if (image == null)
					addTexture(image = new TextureImage(file));
				addTexture(new Texture(TextureParser.stripExtension(path), image,
						image.getWidth(), image.getHeight()));
				// Each image is kept once per group, so the group's load and unload request it
				// once.
				if (!group.images.contains(image))
					group.images.add(image);
			} else {
				// ParserFactory picks the parser from the file; each region's source image joins
				// the group once.
				for (Texture texture : ParserFactory.parse(file).getTextures()) {
					addTexture(texture);
					if (!group.images.contains(texture.source))
						group.images.add(texture.source);
				}
			}
		}
	}

	public final synchronized void addTexture(BindableTexture image) {
		images.put(image.getFile().getPath(), image);
	}

	/** The first texture registered under a short name keeps it. */
	public final synchronized void addTexture(TextureSource texture) {
		// contains and getTexture go through key too, so any path with the same last segment finds
		// this region.
		String key = key(texture.getName());
		if (!textures.containsKey(key))
			textures.put(key, (Texture) texture);
	}

	public final synchronized boolean contains(String name) {
		return textures.containsKey(key(name));
	}

	/**
	 * The texture registered under the short name of name (null if none); its image is requested
	 * on the GPU.
	 */
	public final Texture getTexture(String name) {
		Texture texture;
		synchronized (this) {
			texture = textures.get(key(name));
		}
		if (texture != null)
			texture.upload();
		return texture;
	}

	/** The image of the file path, or null. */
	public final synchronized BindableTexture find(String path) {
		return images.get(path);
	}

	/** A new registered image of the file, of the given size. */
	public final BindableTexture create(DataFile file, int width, int height) {
		BindableTexture image = new TextureImage(file, width, height);
		addTexture(image);
		return image;
	}

	final synchronized void request(BindableTexture image, boolean wanted) {
		// Only the latest wish counts: a load followed by an unload before flush leaves wanted
		// false, and the image sits in the queue once.
		image.wanted = wanted;
		if (!pending.contains(image))
			pending.add(image);
	}

	/** Uploads the requested images and deletes the released ones. Call on the GL thread. */
	public final synchronized void flush() {
		TextureUtil.setGl(GameContext.gl);
		for (BindableTexture image : pending) {
			// Images already in the wanted state are skipped, so a request for a loaded image, or
			// a release of an unloaded one, does no GL work.
			if (image.wanted && image.getTextureId() == 0)
				TextureUtil.loadTexture(image);
			else if (!image.wanted && image.getTextureId() != 0) {
				TextureUtil.deleteTexture(image);
				// Resetting the id to 0 lets later requests and getBufferId see the image as off
				// the GPU.
				image.setTextureId(0);
			}
		}
		pending.clear();
	}

	/** True when no request waits for flush. */
	public final synchronized boolean isReady() {
		return pending.isEmpty();
	}
}
