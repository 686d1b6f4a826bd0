/*
 * Writes atlas files in three text formats (JSON, plist and a line-based .alt form) to a temporary
 * folder and parses them with ParserFactory. It checks each region's full size, its bounds within
 * that size and the mapping from texel to UV. setUp gives every test a fresh TextureManager and
 * sets GameContext.fileLoader before parsing. An empty .txt file makes parsing throw
 * TextureException.
 */
package com.valrevex.racing.racingengine.texture;

import static org.junit.Assert.*;

import com.valrevex.game.racingengine.vos.UV;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.file.GameFile;
import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.texture.parser.ParserFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Atlases of 100x60 pixels, so UVs divide by the padded 128x64. */
@RunWith(RobolectricTestRunner.class)
public class AtlasParserTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void setUp() {
		TextureManager.init();
		GameContext.fileLoader = new DataFileLoader();
	}

	private HashMap<String, Texture> parse(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		HashMap<String, Texture> regions = new HashMap<String, Texture>();
		for (Texture t : ParserFactory.parse(new GameFile(f.getPath(),
				DataFileLoader.FileType.External, true)).getTextures())
			regions.put(t.getName().substring(dir.getRoot().getPath().length() + 1), t);
		return regions;
	}

	/**
	 * Bounds are left, bottom, right, top in the sprite's y-up space.
	 */
	private static void assertBounds(Texture t, float l, float b, float r, float top) {
		Rect rect = new Rect();
		t.getBounds(rect);
		assertArrayEquals(new float[] { l, b, r, top }, new float[] { rect.getLeft(),
				rect.getBottom(), rect.getRight(), rect.getTop() }, 0);
	}

	/**
	 * mapUv takes a point in sprite space. The expected pixel is divided by 128 and 64, the padded
	 * size, because the atlas is 100x60.
	 */
	private static void assertUv(Texture t, float tx, float ty, float px, float py) {
		UV uv = new UV();
		t.mapUv(tx, ty, uv);
		assertEquals(px / 128, uv.u, 1e-6);
		assertEquals(py / 64, uv.v, 1e-6);
	}

	@Test
	public void jsonRegionsMapToTheirPixels() throws Exception {
		HashMap<String, Texture> r = parse("ui.json", "{\"meta\":{\"image\":\"ui.png\","
				+ "\"size\":{\"w\":100,\"h\":60}},\"frames\":{"
				+ "\"a.png\":{\"frame\":{\"x\":10,\"y\":20,\"w\":30,\"h\":40},\"rotated\":false,\"trimmed\":false},"
				+ "\"b.png\":{\"frame\":{\"x\":50,\"y\":0,\"w\":20,\"h\":10},\"rotated\":false,\"trimmed\":true,"
				+ "\"sourceSize\":{\"w\":40,\"h\":30},\"spriteSourceSize\":{\"x\":5,\"y\":8}},"
				+ "\"c.png\":{\"frame\":{\"x\":0,\"y\":0,\"w\":20,\"h\":10},\"rotated\":true,\"trimmed\":false}}}");
		assertEquals(3, r.size());
		Texture a = r.get("a");
		assertEquals(30, a.width, 0);
		// An untrimmed frame of 30x40 fills its whole sprite, from (0,0) to (30,40).
		assertBounds(a, 0, 0, 30, 40);
		// y up: the texel origin is the bottom-left of the frame
		assertUv(a, 0, 0, 10, 60);
		assertUv(a, 30, 40, 40, 20);
		// trimmed: full size kept, pixels only inside the bounds
		Texture b = r.get("b");
		assertEquals(30, b.height, 0);
		// The ink is 20x10 inside a 40x30 sprite, starting 5 right and 8 down. That gives left 5
		// and right 25, top 30 - 8 = 22 and bottom 12. Its top-left then maps to frame pixel (50,
		// 0).
		assertBounds(b, 5, 12, 25, 22);
		assertUv(b, 5, 22, 50, 0);
		assertUv(b, 25, 12, 70, 10);
		// rotated clockwise in the atlas: the sprite's top-left is the region's top-right
		Texture c = r.get("c");
		// The 20x10 sprite sits as a 10x20 region. Sprite top-left (0,10) maps to pixel (10,0),
		// and sprite top-right (20,10) maps to (10,20).
		assertUv(c, 0, 10, 10, 0);
		assertUv(c, 20, 10, 10, 20);
		// The image named in meta is registered under the folder path, and every region shares it
		// as source.
		assertSame(TextureManager.getInstance().find(dir.getRoot() + "/ui.png"), a.source);
		assertSame(a.source, b.source);
	}

	@Test
	public void plistOffsetsAreFromTheCentre() throws Exception {
		HashMap<String, Texture> r = parse("ui.plist", "<plist><dict><key>frames</key><dict>"
				+ "<key>a.png</key><dict><key>x</key><integer>2</integer><key>y</key><integer>3</integer>"
				+ "<key>width</key><integer>60</integer><key>height</key><integer>60</integer>"
				+ "<key>offsetX</key><integer>5</integer><key>offsetY</key><integer>5</integer>"
				+ "<key>originalWidth</key><integer>100</integer><key>originalHeight</key><integer>100</integer>"
				+ "</dict></dict><key>metadata</key><dict><key>size</key><string>{100,60}</string>"
				+ "<key>textureFileName</key><string>ui.png</string></dict></dict></plist>");
		Texture a = r.get("a");
		assertEquals(100, a.width, 0);
		// The 60x60 ink is centred in the 100x100 sprite and shifted 5 on each axis. The centre 50
		// + 5 = 55, plus or minus 30, gives 25..85. Its top-left (25,85) maps to atlas pixel
		// (2,3).
		assertBounds(a, 25, 25, 85, 85);
		assertUv(a, 25, 85, 2, 3);
	}

	@Test
	public void altLinesTrimAfterTrimEdges() throws Exception {
		HashMap<String, Texture> r = parse("ui.alt", "file ui.png w=100 h=60\n\n"
				+ "texture a 16 8 1 2\ntrim_edges True\ntexture b 32 32 1 2 10 12 40 8\n");
		assertEquals(2, r.size());
		assertBounds(r.get("a"), 0, 0, 16, 8);
		assertUv(r.get("a"), 0, 8, 1, 2);
		assertBounds(r.get("b"), 1, 18, 11, 30);
		assertUv(r.get("b"), 1, 30, 40, 8);
	}

	@Test(expected = TextureException.class)
	public void unknownAtlasTypeFails() throws Exception {
		// An empty .txt file is not a known atlas type, so parse throws TextureException.
		parse("ui.txt", "");
	}
}
