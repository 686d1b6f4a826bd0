/*
 * Runs under Robolectric so the loader can be given the application's asset manager. A missing
 * asset reports false from exists and throws a RuntimeException from openStream. A UTF-8 file
 * written to a temp directory is then read back through the External root, along with the
 * extension rules.
 */
package com.valrevex.racing.racingengine.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataFileLoaderTest {
	@Test
	public void readsFilesUnderEitherRoot() throws Exception {
		DataFileLoader loader = new DataFileLoader();
		loader.init(RuntimeEnvironment.getApplication().getAssets());
		DataFile asset = DataFileLoader.open("data/none.json");
		assertFalse(asset.exists());
		try {
			asset.openStream();
			fail();
		} catch (RuntimeException expected) {
		}
		File dir = Files.createTempDirectory("df").toFile();
		Files.write(new File(dir, "a.json").toPath(), "{\"w\":\"é\"}".getBytes("UTF-8"));
		// f.getRoot() is passed back so the later resolves use the same External root.
		DataFile f = loader.resolve(dir + "/a.json", DataFileLoader.FileType.External);
		assertTrue(f.exists());
		assertEquals("{\"w\":\"é\"}", f.readText());
		assertEquals("json", f.getExtension());
		// The only dot in "v1.2/plist" sits in a directory name, so the extension is empty.
		assertEquals("", loader.resolve("v1.2/plist", f.getRoot()).getExtension());
		assertFalse(loader.resolve(dir + "/b.png", f.getRoot()).exists());
	}
}
