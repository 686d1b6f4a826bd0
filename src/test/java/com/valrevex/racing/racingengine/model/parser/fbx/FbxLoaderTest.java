/*
 * Hand-builds a binary scene in out, loads it through a stream that returns at most 5 bytes per
 * read, and checks the node tree, the mesh material and transform, the skin, the skeleton and the
 * clip that drives the mesh. A material named "skin" is registered first so the mesh can find it
 * by name. The helpers append in call order, so the writes below must keep exactly the sequence
 * the loader reads.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

import static org.junit.Assert.*;

import com.valrevex.racing.racingengine.animation.*;
import com.valrevex.racing.racingengine.asset.loader.MaterialLoaderTest;
import com.valrevex.racing.racingengine.material.*;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.scene.*;
import java.io.*;
import java.nio.*;
import org.junit.Test;

public class FbxLoaderTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Every value goes through a fresh little-endian buffer, so it lands in out low byte first.
	 */
	ByteBuffer put(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	void i(int... v) { for (int x : v) out.write(put(4).putInt(x).array(), 0, 4); }

	void l(long v) { out.write(put(8).putLong(v).array(), 0, 8); }

	void f(float... v) { for (float x : v) out.write(put(4).putFloat(x).array(), 0, 4); }

	/**
	 * The length written is the character count. It equals the byte count only for single-byte
	 * characters, which is the case for the ASCII names used here.
	 */
	void s(String v) { i(v.length()); out.write(v.getBytes(), 0, v.length()); }

	/** id, name, a bone's index (if index >= 0), then translation, Euler rotation and scale. */
	void head(long id, String name, int index, float... t) {
		// Each call passes three translation values. The fixed zeros and ones give no rotation and
		// unit scale.
		l(id); s(name); if (index >= 0) i(index); f(t); f(0, 0, 0, 1, 1, 1);
	}

	@Test
	public void readsNodesMeshSkinSkeletonAndPlaysClip() throws IOException {
		TextureManager.init();
		MaterialLoaderTest.tex("skin");
		Material skinMat = new Material("skin");
		MaterialRegistry.getInstance().register(skinMat);
		i(0, 0, 0, 2, 1); head(1, "Group_girl", -1, 0, 0, 0); i(1, 4); head(2, "girl", -1, 0, 0, 0);
		i(3); f(0, 0, 0, 1, 0, 0, 0, 1, 0); i(3, 0, 1, 2); i(3); out.write(new byte[] { 0, 0, 1, 0, 2, 0 }, 0, 6);
		i(9); f(0, 0, 0, 1, 0, 0, 0, 1, 0); i(0, 1, 6); f(0, 0, 1, 0, 0, 1); i(0);
		i(7); s("skin"); f(0, 0, 2, 2); i(-1);
		i(1); l(11); i(0, 1, 1); f(1); for (int k = 0; k < 2; k++) f(0, 0, 0, 0, 0, 0, 1, 1, 1);
		i(0, 3); head(10, "root", 0, 0, 0, 0); i(0, 1); head(11, "arm", 1, 1, 2, 3);
		i(2); l(0); f(0, 0, 0, 0, 0, 0, 1, 1, 1); l(100); f(10, 0, 0, 0, 0, 90, 1, 1, 1); i(0);
		FbxLoader loader = FbxLoader.getInstance();
		// The loader is shared through getInstance. clear runs before load so that index 0 of each
		// result list below comes from this stream.
		loader.clear();
		// A stream that hands out at most 5 bytes a read, with none known to be waiting.
		loader.load(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
			// Short reads force the loader to gather multi-byte values across several calls.
			public int read(byte[] b, int off, int n) throws IOException { return super.read(b, off, Math.min(n, 5)); }
			public int available() { return 0; }
		});

		assertEquals(1, loader.sceneNodes.size());
		TypedNode girl = (TypedNode) loader.sceneNodes.get(0).findChild("girl");
		com.valrevex.racingengine.scene.Mesh mesh = (com.valrevex.racingengine.scene.Mesh) girl.getEntity();
		assertSame(skinMat, mesh.getMaterial());
		MaterialPass pass = mesh.getMaterial().getTechnique().getPass();
		assertTrue(pass.transformEnabled);
		assertEquals(2, pass.scaleX, 0);
		// meshId 2 matches the id given in head(2, "girl", ...).
		assertEquals(2, loader.skinSets.get(0).meshId);

		Skeleton skeleton = loader.skeletons.get(0);
		AnimationBone arm = skeleton.findBone(11);
		assertEquals("arm", arm.name);
		assertArrayEquals(new int[] { 1 }, arm.indices);
		// y 2 is the translation written in arm's head.
		assertEquals(2, arm.getTranslation().y, 0);

		AnimationPlayer player = new AnimationPlayer(girl, skeleton, loader.animationClips.get(0));
		player.setSpeed(2);
		player.getClip().rewind();
		player.getClip().play();
		// Speed 2 turns 25 into 50, halfway between the keys at 0 and 100. The x translation goes
		// from 0 to 10, so it reaches 5, and the z rotation goes from 0 to 90, so it reaches 45.
		player.update(25);
		assertEquals(5, arm.getTranslation().x, 1e-4);
		// vertex 1 (1,0,0) turned 45 degrees about z, then moved by (5,0,0)
		FloatBuffer pos = mesh.getAttachment().getAttributes().getPositions().getBuffer();
		// Positions hold three floats per vertex, so indices 3 and 4 are vertex 1: 0.7071 from the
		// turn plus 5 from the move gives 5.7071. Vertex 0 keeps x 0, so the pose reaches only
		// vertex 1.
		assertEquals(5.7071f, pos.get(3), 1e-3);
		assertEquals(0.7071f, pos.get(4), 1e-3);
		assertEquals(0, pos.get(0), 0);
		// Another 40 at speed 2 adds 80, taking the clip to 130. The expected 3 matches time 30
		// after wrapping at 100.
		player.update(40);
		assertEquals(3, arm.getTranslation().x, 1e-4);
		skeleton.reset();
		// reset puts arm back at the rest translation from its head, x 1.
		assertEquals(1, arm.getTranslation().x, 0);
	}
}
