package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.file.DataFile;

import java.util.Iterator;

/**
 * Shared instance. Each open replaces the previous frames.
 */
public final class JsonParser extends TextureParser {
	private static JsonParser instance;

	public static JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	@Override
	protected final void open(DataFile file) {
		super.open(file);
		String str = file.readText();
		org.json.c json;
		try {
			json = new org.json.c(str);
			org.json.c meta = json.g("meta");
			org.json.c size = meta.g("size");
			width = size.e("w");
			height = size.e("h");
			imageFile = resolveSibling(meta.h("image"));

			org.json.c frames = json.g("frames");
			for (Iterator<?> it = frames.a(); it.hasNext();) {
				String indexName = (String) it.next();
				org.json.c frame = frames.g(indexName);
				FrameInfo frameInfo = newFrame();
				frameInfo.name = stripExtension(indexName);
				frameInfo.trimmed = frame.c("trimmed");

				frameInfo.rotated = frame.c("rotated");
				frameInfo.parentWidth = width;
				frameInfo.parentHeight = height;
				frameInfo.file = imageFile;

				// Source size and offsets are read only for trimmed frames. Untrimmed frames keep
				// the zero offsets from obtain.
				if (frameInfo.trimmed) {
					org.json.c sourceFrame = frame.g("sourceSize");
					frameInfo.sourceWidth = sourceFrame.e("w");
					frameInfo.sourceHeight = sourceFrame.e("h");

					org.json.c sourceOffset = frame.g("spriteSourceSize");
					frameInfo.offsetX = sourceOffset.e("x");
					frameInfo.offsetY = sourceOffset.e("y");

				}
				org.json.c frameSize = frame.g("frame");
				frameInfo.width = frameSize.e("w");
				frameInfo.height = frameSize.e("h");
				frameInfo.x = frameSize.e("x");
				frameInfo.y = frameSize.e("y");
			}
		} catch (org.json.b e) {
			// A parse error ends reading, and frames added before it stay in the list.
			e.printStackTrace();
		}

	}
}
