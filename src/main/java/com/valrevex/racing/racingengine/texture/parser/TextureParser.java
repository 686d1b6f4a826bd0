/*
 * Base for atlas parsers. open recycles the previous frames and records the data file. Subclasses
 * then fill width, height, imageFile and frames through newFrame, and getTextures turns each frame
 * into a Texture region through TextureManager. A region's name is the image's directory plus the
 * frame name, and a texture already registered under that name is returned instead of a new one.
 */
package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.texture.BindableTexture;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureException;
import com.valrevex.racing.racingengine.texture.TextureManager;

import java.util.ArrayList;

public abstract class TextureParser {

	protected int width, height;
	protected DataFile imageFile;
	protected DataFile dataFile;
	private ArrayList<FrameInfo> frames = new ArrayList<FrameInfo>();

	/**
	 * For example, "car.png" gives "car", "a.b.c" gives "a.b", and "car" is returned unchanged.
	 */
	public static String stripExtension(String name) {
		int index = name.lastIndexOf('.');
		if (index != -1) {
			return name.substring(0, index);
		}
		return name;
	}

	private static Texture createRegion(FrameInfo info) {
		String imageFilePath = info.file.getPath();
		// Image "tex/cars.png" and frame "red" give "tex/red". The path must contain a '/'.
		String regionName = imageFilePath.substring(0,
				imageFilePath.lastIndexOf("/"))
				+ "/" + info.name;
		Texture region = null;
		if (TextureManager.getInstance().contains(regionName)) {
			region = TextureManager.getInstance().getTexture(regionName);
		} else {
			// The atlas is looked up by image path and created at the parsed atlas size only when
			// absent, so all regions of one image share it.
			BindableTexture atlas = TextureManager.getInstance().find(
					info.file.getPath());
			if (atlas == null) {
				atlas = TextureManager.getInstance().create(info.file,
						info.parentWidth, info.parentHeight);
			}
			if (atlas == null)
				throw new TextureException(
						"AtlasParser: can't creat texture file " + info.file);
			if (!info.trimmed)
				region = new Texture(regionName, atlas, info.x, info.y,
						info.width, info.height, info.rotated);
			else
				region = new Texture(regionName, atlas, info.x, info.y,
						info.width, info.height, info.rotated, info.trimmed,
						info.offsetX, info.offsetY, info.sourceWidth,
						info.sourceHeight);
			region.setRotated(info.rotated);
		}
		return region;
	}

	protected final FrameInfo newFrame() {
		FrameInfo frame = FrameInfo.obtain();
		synchronized (frames) {
			frames.add(frame);
		}
		return frame;
	}

	protected void open(DataFile file) {
		clearFrames();
		dataFile = file;
	}

	protected final DataFile resolveSibling(String fileName) {
		String curFile = dataFile.getPath();
		// "tex/cars.json" with "cars.png" gives "tex/cars.png", resolved against the data file's
		// root.
		String imageFilePath = curFile.substring(0, curFile.lastIndexOf("/"))
				+ "/" + fileName;
		return GameContext.fileLoader.resolve(imageFilePath,
				dataFile.getRoot());
	}

	public final ArrayList<Texture> getTextures() {
		ArrayList<Texture> textures = new ArrayList<Texture>();
		for (FrameInfo frame : frames) {
			textures.add(createRegion(frame));
		}
		return textures;

	}

	protected void clearFrames() {
		synchronized (frames) {
			int size = frames.size();
			for (int i = 0; i < size; i++) {
				// Frames go back to the pool here, so FrameInfo objects from an earlier open must
				// not be used after the next open.
				FrameInfo.recycle(frames.get(i));
			}
			frames.clear();
		}
	}
}
