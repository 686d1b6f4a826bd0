/*
 * Process-wide registry for both font kinds: BitmapFont objects looked up by their path field, and
 * a single TrueType font bound to a buffer texture.
 */
package com.valrevex.racing.racingengine.ui.font;

import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.racing.racingengine.ui.font.ttf.TtfFont;

import java.util.HashMap;

/**
 * Holds the bitmap fonts by path and the TrueType font that draws into the text buffer texture.
 */
public final class FontManager {
	private static FontManager instance;

	/**
	 * Keyed by the font's path as it was at addFont time; changing path later does not move the
	 * entry.
	 */
	private final HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	/**
	 * Replaced by each createTtfFont call; frames made by an earlier font stay with that font and
	 * its buffer rows.
	 */
	private TtfFont activeFont;

	/** Starts an empty manager; fonts added before are dropped. */
	public static void init() {
		instance = new FontManager();
	}

	public static FontManager getInstance() {
		return instance;
	}

	/** Registers the font under its path; a later font with the same path replaces it. */
	public final void addFont(BitmapFont font) {
		fonts.put(font.path, font);
	}

	/** The font registered under the path, null if none. */
	public final BitmapFont load(String path) {
		return fonts.get(path);
	}

	/** Makes the TrueType font that draws its text frames into the given buffer texture. */
	public final TtfFont createTtfFont(Texture buffer) {
		activeFont = new TtfFont(buffer);
		return activeFont;
	}

	/** The TrueType font made by createTtfFont, null before. */
	public final TtfFont getActiveFont() {
		return activeFont;
	}
}
