/*
 * Reads a JSON atlas description: meta.size gives the atlas size, meta.image names the image
 * beside the data file, and each entry under frames becomes a pooled frame in the base class list.
 * A single lazily created instance is shared, so each open replaces the frames of the file read
 * before.
 */
package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.file.DataFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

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
		JSONObject json;
		try {
			json = new JSONObject(str);
			JSONObject meta = json.getJSONObject("meta");
			JSONObject size = meta.getJSONObject("size");
			width = size.getInt("w");
			height = size.getInt("h");
			imageFile = resolveSibling(meta.getString("image"));

			JSONObject frames = json.getJSONObject("frames");
			// Keys are frame file names, and the extension is stripped to form the frame name, so
			// "car.png" becomes "car".
			for (Iterator<?> it = frames.keys(); it.hasNext();) {
				String indexName = (String) it.next();
				JSONObject frame = frames.getJSONObject(indexName);
				FrameInfo frameInfo = newFrame();
				frameInfo.name = stripExtension(indexName);
				frameInfo.trimmed = frame.getBoolean("trimmed");

				frameInfo.rotated = frame.getBoolean("rotated");
				frameInfo.parentWidth = width;
				frameInfo.parentHeight = height;
				frameInfo.file = imageFile;

				// sourceSize and spriteSourceSize are read only for trimmed frames. Untrimmed
				// frames keep the zero offsets that obtain set.
				if (frameInfo.trimmed) {
					JSONObject sourceFrame = frame.getJSONObject("sourceSize");
					frameInfo.sourceWidth = sourceFrame.getInt("w");
					frameInfo.sourceHeight = sourceFrame.getInt("h");

					JSONObject sourceOffset = frame.getJSONObject("spriteSourceSize");
					frameInfo.offsetX = sourceOffset.getInt("x");
					frameInfo.offsetY = sourceOffset.getInt("y");

				}
				JSONObject frameSize = frame.getJSONObject("frame");
				frameInfo.width = frameSize.getInt("w");
				frameInfo.height = frameSize.getInt("h");
				frameInfo.x = frameSize.getInt("x");
				frameInfo.y = frameSize.getInt("y");
			}
		} catch (JSONException e) {
			// A JSON error is printed and not rethrown, which ends the loop; frames added before
			// the error stay in the list.
			e.printStackTrace();
		}

	}
}
