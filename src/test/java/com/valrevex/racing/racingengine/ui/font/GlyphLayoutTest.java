/*
 * Lays out text with TextWidget over bitmap fonts and checks the label size, the vertex colours
 * and the positions and UVs in the mesh it builds. One font is read from a .fnt text file written
 * to a temp file, and the other is cut from a strip of digits. page gives a texture of the given
 * size over an image with no pixel data.
 */
package com.valrevex.racing.racingengine.ui.font;

import static org.junit.Assert.*;

import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.file.GameFile;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureImage;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.FontStyle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GlyphLayoutTest {
	private static Texture page(int w, int h) {
		return new Texture("page", new TextureImage(null, w, h), w, h);
	}

	/** Position and uv of vertex i: x, y, u, v. */
	private static float[] vertex(Mesh m, int i) {
		// Positions hold three floats per vertex and texture coordinates hold two, so vertex i
		// starts at 3i and 2i.
		return new float[] { m.getVertices().get(i * 3), m.getVertices().get(i * 3 + 1),
				m.getTexCoords().get(i * 2), m.getTexCoords().get(i * 2 + 1) };
	}

	@Test
	public void fntLabelHasColourLinesKerningAndScale() throws Exception {
		File f = File.createTempFile("font", ".fnt");
		Files.write(f.toPath(), ("info face=\"T t\" size=20 bold=0\n"
				+ "common lineHeight=20 base=16 scaleW=64 scaleH=64 pages=1\npage id=0 file=\"t.png\"\n"
				+ "chars count=2\n"
				+ "char id=65 x=0 y=0 width=8 height=10 xoffset=1 yoffset=2 xadvance=10 page=0\n"
				+ "char id=66 x=8 y=0 width=6 height=12 xoffset=0 yoffset=4 xadvance=8 page=0\n"
				+ "kernings count=1\nkerning first=65 second=66 amount=-2\n").getBytes());
		BitmapFont font = new BitmapFont(FontStyle.Angle,
				new GameFile(f.getPath(), DataFileLoader.FileType.External, true));
		font.texture = page(64, 64);
		TextWidget label = new TextWidget(font);
		// The "#FF8000#" prefix colours what follows. Green 0x80 is 128, which gives 128/255, and
		// blue is 0.
		label.setText("#FF8000#AB\nA");
		// widest line: 10 - 2 + 8; two lines of 20
		assertEquals(16, label.getWidth(), 1e-4);
		assertEquals(40, label.getHeight(), 1e-4);
		Mesh m = label.getMesh();
		// Three glyphs at six vertices each make 18.
		assertEquals(18, m.getVertexCount());
		assertTrue(m.hasColors());
		assertEquals(128 / 255f, m.getColors().get(1), 1e-4);
		assertEquals(0, m.getColors().get(2), 1e-4);
		// A: left-bottom of the quad, and of its page rectangle (rows 0..10 from the top)
		assertArrayEquals(new float[] { 1, -12, 0, 10 / 64f }, vertex(m, 0), 1e-4f);
		// second line, no colour prefix and half scale
		label.setMaxWidth(10);
		label.setText("AB");
		assertEquals(8, label.getWidth(), 1e-4);
		assertEquals(10, label.getHeight(), 1e-4);
		// m is the same mesh object, rebuilt without colours because the new text has no prefix.
		assertFalse(m.hasColors());
	}

	@Test
	public void digitStripCutsEqualCellsAndAddsSpacing() {
		// Ten digits across a 50-wide page make 5-wide cells. Spacing -1 makes each advance 5 - 1
		// = 4.
		TextWidget label = new TextWidget(new BitmapFont(page(50, 20), "0123456789", 10, -1));
		label.setText("12");
		// advances 4 + 4, but the ink of "2" ends at 4 + 5
		assertEquals(9, label.getWidth(), 1e-4);
		assertEquals(20, label.getHeight(), 1e-4);
		// "2" is the third cell, x 10..15; the 50x20 image sits in a 64x32 GL texture
		assertArrayEquals(new float[] { 4, -20, 10 / 64f, 20 / 32f }, vertex(label.getMesh(), 6), 1e-4f);
	}
}
