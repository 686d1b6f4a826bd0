/*
 * Turns a string and a BitmapFont into textured quads in a Mesh and reports the text's box. layout
 * makes two passes. The first counts drawable glyphs and measures each line, so the mesh can be
 * sized and lines centred. The second emits quads through SpriteBuilder and grows the box. Scale
 * and the measured size and offsets live in the single shared instance, so a caller reads the
 * getters right after its own layout call.
 */
package com.valrevex.racing.racingengine.ui.font.bitmapfont;

import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racingengine.scene.flat.SpriteBuilder;

import java.nio.FloatBuffer;

/**
 * Lays a string out in glyph quads of a bitmap font and measures it. Lines break at '\n'; kerning
 * pairs of the font apply. A leading "#RRGGBB#" sets the colour of the whole text and is not
 * drawn. The quads are laid from the top left of the first line down (y up, so the text lies
 * below y 0); getOffsetX/Y move the box of the text onto 0,0.
 */
public final class GlyphLayout {
	private static GlyphLayout instance;

	private float scale = 1;
	private float width, height, offsetX, offsetY;

	public static GlyphLayout getInstance() {
		if (instance == null)
			instance = new GlyphLayout();
		return instance;
	}

	/** Factor applied to every glyph size and advance. */
	public final void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Fills the mesh with one quad per drawn glyph (characters the font lacks are skipped) and
	 * measures the text: the box holds every line (lineHeight each, as wide as its advances) and
	 * every quad. With center, each line is centred in the widest one.
	 */
	public final void layout(BitmapFont font, String text, Mesh mesh, boolean center) {
		float[] rgb = null;
		// For "#FF8000#Go" c is 0xFF8000 and rgb is 1, about 0.502, and 0; only "Go" is laid out.
		if (text.length() >= 8 && text.charAt(0) == '#' && text.charAt(7) == '#') {
			int c = Integer.parseInt(text.substring(1, 7), 16);
			rgb = new float[] { (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f };
			text = text.substring(8);
		}
		// Limit -1 keeps trailing empty lines, so "A\n" counts as two lines of height.
		String[] lines = text.split("\n", -1);
		float[] lineWidths = new float[lines.length];
		float widest = 0;
		int quads = 0;
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < lines[i].length(); j++) {
				BitmapFont.Glyph g = font.glyphs.get((int) lines[i].charAt(j));
				if (g == null)
					continue;
				// Glyphs of zero size, such as a space, advance the pen but get no quad, so this
				// count matches the quads emitted below.
				if (g.w > 0 && g.h > 0)
					quads++;
				// Measured in unscaled font units; scale is applied only when widest becomes maxX.
				lineWidths[i] += g.advance + (j > 0 ? font.getKerning(lines[i].charAt(j - 1), lines[i].charAt(j)) : 0);
			}
			widest = Math.max(widest, lineWidths[i]);
		}

		SpriteBuilder.prepareModel(quads, mesh);
		if (rgb != null) {
			mesh.setColored(true);
			// Colour entries for 6 vertices per quad, matching the 6 colours written for each quad
			// below.
			SpriteBuilder.ensureBuffers(quads * 6, mesh);
		}
		// The box starts as the full line box, so trailing spaces and empty lines count: 2 lines
		// of lineHeight 32 at scale 0.5 give minY -32.
		float s = scale, minX = 0, maxX = widest * s, minY = -lines.length * font.lineHeight * s, maxY = 0;
		Vec2 p0 = Vec2.obtain(), p1 = Vec2.obtain(), t0 = Vec2.obtain(), t1 = Vec2.obtain();
		for (int i = 0; i < lines.length; i++) {
			float x = center ? (widest - lineWidths[i]) / 2 : 0;
			for (int j = 0; j < lines[i].length(); j++) {
				BitmapFont.Glyph g = font.glyphs.get((int) lines[i].charAt(j));
				if (g == null)
					continue;
				if (j > 0)
					x += font.getKerning(lines[i].charAt(j - 1), lines[i].charAt(j));
				if (g.w > 0 && g.h > 0) {
					// Top of the glyph: line i starts i line heights below 0, and yoffset moves
					// the glyph further down.
					float top = -(i * font.lineHeight + g.yoffset);
					p0.set((x + g.xoffset) * s, (top - g.h) * s);
					p1.set((x + g.xoffset + g.w) * s, top * s);
					minX = Math.min(minX, p0.x);
					maxX = Math.max(maxX, p1.x);
					minY = Math.min(minY, p0.y);
					maxY = Math.max(maxY, p1.y);
					// page rows run down from the top, texture space up from the bottom
					t0.set(g.x, font.pageHeight - g.y - g.h);
					// With pageHeight 256, a glyph at y 10 and h 20 takes texture rows 226 to 246.
					t1.set(g.x + g.w, font.pageHeight - g.y);
					SpriteBuilder.clipQuad(p0, p1, t0, t1, font.texture, mesh);
					if (rgb != null) {
						FloatBuffer colors = mesh.getColors();
						for (int v = 0; v < 6; v++)
							colors.put(rgb).put(1);
					}
				}
				x += g.advance;
			}
		}
		Vec2.recycle(p0);
		Vec2.recycle(p1);
		Vec2.recycle(t0);
		Vec2.recycle(t1);
		mesh.rewind();
		width = maxX - minX;
		height = maxY - minY;
		// Adding these offsets to the positions moves the box's bottom-left to 0, 0; glyph
		// overhangs past the line box widen it.
		offsetX = -minX;
		offsetY = -minY;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getOffsetX() {
		return offsetX;
	}

	public final float getOffsetY() {
		return offsetY;
	}
}
