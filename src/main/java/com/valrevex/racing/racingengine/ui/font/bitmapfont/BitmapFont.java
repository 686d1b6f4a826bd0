/*
 * Holds glyph metrics and kerning for a bitmap font so GlyphLayout can build quads from it. Both
 * constructors fill the same glyph table keyed by character code. The file constructor also fills
 * kerning pairs and reads size and line height, while the strip constructor derives every metric
 * from the texture size. The file constructor leaves texture unset, so it must be assigned before
 * layout.
 */
package com.valrevex.racing.racingengine.ui.font.bitmapfont;

import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.texture.Texture;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A font whose glyphs are regions of one page texture: read from a BMFont text file, or cut from
 * a strip of equal cells (the digit fonts). Glyph rectangles are in page pixels, y down from the
 * top of the page.
 */
public final class BitmapFont {
	/**
	 * Matches key=value pairs whose value is either a quoted string, which may hold spaces, or a
	 * run of non-space characters; the quotes are stripped after matching.
	 */
	private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

	/** One glyph: page rectangle, offset of its top left from the pen (y down) and advance. */
	static final class Glyph {
		float x, y, w, h, xoffset, yoffset, advance;
	}

	public Texture texture;
	public String path;
	/** The nominal size (the em height), which TextWidget divides a wanted size by for a scale. */
	public int size;
	/** Distance between the tops of two lines. */
	int lineHeight;
	/** Height of the page the glyph rectangles refer to. */
	float pageHeight;
	final HashMap<Integer, Glyph> glyphs = new HashMap<Integer, Glyph>();
	private final HashMap<Integer, Integer> kernings = new HashMap<Integer, Integer>();

	/**
	 * Parses the info, common, char and kerning lines of a font description file; the page
	 * texture is set by the caller.
	 */
	public BitmapFont(FontStyle style, DataFile file) {
		for (String line : file.readText().split("\r?\n")) {
			// The first word of the line picks its kind; lines of any other kind are matched but
			// ignored.
			String tag = line.trim().split("\\s+", 2)[0];
			HashMap<String, String> v = new HashMap<String, String>();
			Matcher m = PAIR.matcher(line);
			while (m.find())
				v.put(m.group(1), m.group(2).replace("\"", ""));
			if (tag.equals("info")) {
				// Taken as a magnitude, so a negative size in the file gives the same positive
				// size.
				size = Math.abs(Integer.parseInt(v.get("size")));
			} else if (tag.equals("common")) {
				lineHeight = Integer.parseInt(v.get("lineHeight"));
				// scaleH is the page height, used later to flip glyph rows into y-up texture
				// space.
				pageHeight = Float.parseFloat(v.get("scaleH"));
			} else if (tag.equals("char")) {
				Glyph g = new Glyph();
				g.x = Float.parseFloat(v.get("x"));
				g.y = Float.parseFloat(v.get("y"));
				g.w = Float.parseFloat(v.get("width"));
				g.h = Float.parseFloat(v.get("height"));
				g.xoffset = Float.parseFloat(v.get("xoffset"));
				g.yoffset = Float.parseFloat(v.get("yoffset"));
				g.advance = Float.parseFloat(v.get("xadvance"));
				// A later char line with the same id replaces the earlier glyph.
				glyphs.put(Integer.parseInt(v.get("id")), g);
			} else if (tag.equals("kerning")) {
				kernings.put(pair(Integer.parseInt(v.get("first")), Integer.parseInt(v.get("second"))),
						Integer.parseInt(v.get("amount")));
			}
		}
		// Files without an info size fall back to the line height, so size is 0 only when
		// lineHeight is also 0.
		if (size == 0)
			size = lineHeight;
	}

	/**
	 * A font cut from a strip texture of count equal cells side by side, the i-th cell showing
	 * chars.charAt(i); each glyph advances by the cell width plus spacing (negative packs tighter).
	 */
	public BitmapFont(Texture texture, String chars, int count, int spacing) {
		this.texture = texture;
		pageHeight = texture.height;
		// With a 100-wide texture and count 10 each cell is 10 wide, and spacing -2 gives an
		// advance of 8; offsets stay 0, so every glyph sits at the pen's top.
		float cell = texture.width / count;
		size = lineHeight = (int) pageHeight;
		for (int i = 0; i < count; i++) {
			Glyph g = new Glyph();
			g.x = i * cell;
			g.w = cell;
			g.h = pageHeight;
			g.advance = cell + spacing;
			// chars must hold at least count characters, or charAt throws.
			glyphs.put((int) chars.charAt(i), g);
		}
	}

	private static int pair(int first, int second) {
		// Packs both codes into one key, and codes below 65536 never collide: pair(65, 86) is 65 *
		// 65536 + 86 = 4259926.
		return first << 16 | second;
	}

	/** Extra advance between two characters, 0 when the font gives none. */
	final int getKerning(int first, int second) {
		Integer k = kernings.get(pair(first, second));
		return k == null ? 0 : k;
	}
}
