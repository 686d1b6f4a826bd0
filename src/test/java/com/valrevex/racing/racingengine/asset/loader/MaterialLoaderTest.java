/*
 * Registers two textures, loads a material script from an in-memory data file, then reads the
 * resulting materials back from the material registry. loadMaterial returns null here, so the test
 * reads its results from the registry. TextureManager.init runs before tex, which adds each
 * texture to TextureManager.getInstance() so the script's texture names can resolve to these
 * objects.
 */
package com.valrevex.racing.racingengine.asset.loader;

import static org.junit.Assert.*;

import com.valrevex.racing.racingengine.asset.Asset;
import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.material.*;
import com.valrevex.racing.racingengine.texture.*;
import java.io.*;
import org.junit.Test;

public class MaterialLoaderTest {
	/**
	 * Builds a 1x1 texture with an anonymous BindableTexture and registers it under name. It is
	 * public and static because FbxLoaderTest calls it too.
	 */
	public static Texture tex(String name) {
		Texture t = new Texture(name, new BindableTexture(null, 1, 1) {}, 1, 1);
		TextureManager.getInstance().addTexture(t);
		return t;
	}

	@Test
	public void loadsRegisteredMaterialsWithPassesTexturesAndScale() {
		TextureManager.init();
		Texture grass = tex("grass"), sand = tex("sand");
		// The shader block precedes the materials. floor's texture_unit gets two frames from
		// texture_frames plus a third from its own texture line, which makes the count of 3;
		// "grass.png" comes back as the texture registered as "grass".
		final String text = "shader unused\n{\n}\nmaterial floor\n{\nqueue_id 40\ntransparent true\npass\n{\n"
				+ "texture_unit\n{\ntexture_frames\n{\ntexture grass.png\ntexture sand.png\n}\n"
				+ "texture sand\nscale 5.000000 2.000000\n}\n}\n}\n"
				+ "material road\n{\npass\n{\ntexture_unit\n{\ntexture grass\nscale 3\n}\n}\n}\n";
		DataFile file = new DataFile("data/t.material", null) {
			public InputStream openStream() { return new ByteArrayInputStream(text.getBytes()); }
			public boolean exists() { return true; }
		};
		assertNull(MaterialLoader.getInstance().loadMaterial(new Asset(file)));

		Material floor = MaterialRegistry.getInstance().findMaterial("floor");
		assertEquals(40, floor.getRenderOrder());
		assertTrue(floor.getRenderState().blendEnabled);
		assertEquals(1, floor.getTechnique().getPassCount());
		MaterialPass p = floor.getTechnique().getPass();
		assertEquals(3, p.getTextureCount());
		assertSame(grass, p.getTexture());
		p.setTextureIndex(2);
		assertSame(sand, p.getTexture());
		// The two values on the scale line set scaleX 5 and scaleY 2.
		assertEquals(5, p.scaleX, 0);
		assertEquals(2, p.scaleY, 0);

		Material road = MaterialRegistry.getInstance().findMaterial("road");
		// road has no queue_id or transparent line, so it gets render order 50 and blending stays
		// off. Its single-value "scale 3" still sets scaleY to 3.
		assertEquals(50, road.getRenderOrder());
		assertFalse(road.getRenderState().blendEnabled);
		assertEquals(3, road.getTechnique().getPass().scaleY, 0);
	}
}
