/*
 * Chooses a parser by the data file's extension ("alt", "plist" or "json", matched
 * case-sensitively), opens the file with it and returns it so getTextures can build regions.
 * Parsers are shared instances, so a returned parser reflects only the latest file of its format.
 * Any other extension raises a TextureException.
 */
package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.texture.TextureException;

public final class ParserFactory {
	public static TextureParser parse(DataFile file) {
		TextureParser parser = null;
		if (file.getExtension().equals("alt")) {
			TextFormatParser.getInstance().open(file);
			parser = TextFormatParser.getInstance();
		} else if (file.getExtension().equals("plist")) {
			PlistParser.getInstance().open(file);
			parser = PlistParser.getInstance();
		} else if (file.getExtension().equals("json")) {
			JsonParser.getInstance().open(file);
			parser = JsonParser.getInstance();
		}
		if (parser == null) {
			throw new TextureException("can't find a parser for file: " + file);
		}
		return parser;

	}
}
