/*
 * Reads a property-list atlas into frames. Atlas size and image name come from the metadata
 * dictionary when it is present. Otherwise an image with the data file's base name and a .png or
 * else .jpg extension is looked up, and its size is taken from the options that ImageInfoReader
 * returns. Every frame is marked trimmed, with centre-based offsets converted to top-left offsets.
 */
package com.valrevex.racing.racingengine.texture.parser;

import android.graphics.BitmapFactory;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.texture.ImageInfoReader;
import com.valrevex.racing.racingengine.util.PlistReader;

import java.util.HashMap;
import java.util.Set;

public final class PlistParser extends TextureParser {

	private static PlistParser instance;

	public static PlistParser getInstance() {
		if (instance == null) {
			instance = new PlistParser();
		}
		return instance;
	}

	@Override
	protected final void open(DataFile file) {
		super.open(file);
		HashMap<String, Object> data = PlistReader.read(file.openStream());
		HashMap<?, ?> metadata = (HashMap<?, ?>) data.get("metadata");
		if (metadata != null) {
			// The size string has the form "{1024,512}": the text between the first character and
			// the comma is the width, and the text after the comma up to the last character is the
			// height.
			String sizeStr = PlistReader.readString(metadata, "size");
			int index = sizeStr.indexOf(",");
			width = Integer.parseInt(sizeStr.substring(1, index));
			height = Integer.parseInt(sizeStr.substring(index + 1,
					sizeStr.length() - 1));
			imageFile = resolveSibling(PlistReader.readString(metadata,
					"textureFileName"));
		} else {
			// try to load image directly
			String curFile = dataFile.getPath();
			// Base name without directory or extension, so ".../tex/cars.plist" gives "cars".
			String noExtName = curFile.substring(curFile.lastIndexOf("/") + 1,
					curFile.lastIndexOf("."));
			// This local shadows the field and is stored in this.imageFile only once an existing
			// file is found; if neither .png nor .jpg exists, an Error is thrown.
			DataFile imageFile = resolveSibling(noExtName + ".png");
			if (!imageFile.exists()) {
				imageFile = resolveSibling(noExtName + ".jpg");
				if (!imageFile.exists())
					throw new Error("can not find image file for the plist: "
							+ dataFile);
			}
			BitmapFactory.Options options = ImageInfoReader.readOptions(imageFile);
			width = options.outWidth;
			height = options.outHeight;
			this.imageFile = imageFile;
		}
		HashMap<?, ?> frames = (HashMap<?, ?>) data.get("frames");
		// The key set is cast unchecked, so every frame key must be a String.
		for (String indexName : (Set<String>) frames.keySet()) {
			HashMap<?, ?> frameData = (HashMap<?, ?>) frames.get(indexName);

			FrameInfo frameInfo = newFrame();
			frameInfo.name = stripExtension(indexName);
			frameInfo.parentWidth = width;
			frameInfo.parentHeight = height;
			frameInfo.file = imageFile;

			frameInfo.x = PlistReader.readInt(frameData, "x");
			frameInfo.y = PlistReader.readInt(frameData, "y");
			frameInfo.width = PlistReader.readInt(frameData, "width");
			frameInfo.height = PlistReader.readInt(frameData, "height");

			frameInfo.offsetX = PlistReader.readInt(frameData, "offsetX");
			frameInfo.offsetY = PlistReader.readInt(frameData, "offsetY");
			frameInfo.sourceWidth = PlistReader
					.readInt(frameData, "originalWidth");
			frameInfo.sourceHeight = PlistReader.readInt(frameData,
					"originalHeight");
			// convert centre-based offsets into offsets from the top-left of the source
			frameInfo.offsetX = (int) (frameInfo.offsetX + frameInfo.sourceWidth
					/ 2f - frameInfo.width / 2f);
			// Worked example: sourceWidth 100, width 60 and offsetX 5 give 5 + 50 - 30 = 25;
			// sourceHeight 80, height 40 and offsetY 10 give 40 - 10 - 20 = 10. Because y is
			// subtracted, a positive plist offsetY moves the frame up.
			frameInfo.offsetY = (int) (frameInfo.sourceHeight / 2f
					- frameInfo.offsetY - frameInfo.height / 2f);
			// Every plist frame takes the trimmed Texture constructor, while rotated stays false
			// from obtain.
			frameInfo.trimmed = true;

		}

	}
}
