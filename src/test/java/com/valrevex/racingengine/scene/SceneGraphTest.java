/*
 * Runs a SceneGraph whose renderer draws into StandInGL, which logs each GL call name in calls and
 * its arguments in args. The tests check child world positions under moved parents, single
 * parenthood, copies, and the order in which visible meshes draw. Each test gets a fresh graph and
 * log from the constructor, which also gives the renderer a Camera3.
 */
package com.valrevex.racingengine.scene;

import static org.junit.Assert.*;

import com.valrevex.racing.racingengine.core.IndexBuffer;
import com.valrevex.racing.racingengine.core.VertexAttributes;
import com.valrevex.racing.racingengine.core.VertexBuffer;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialLayers;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.render.GLRenderer;
import com.valrevex.racing.racingengine.scene.camera.Camera3;

import host.StandInGL;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SceneGraphTest {
	private final StandInGL gl = new StandInGL();
	private final SceneGraph graph = new SceneGraph();

	public SceneGraphTest() {
		((GLRenderer) graph.getRenderer().getDevice()).setGl(gl.gl);
		graph.getRenderer().setCamera(new Camera3());
	}

	@Test
	public void childWorldFollowsMovedParent() {
		TypedNode parent = new TypedNode(), child = new TypedNode();
		parent.addChild(child);
		graph.addRoot(parent);
		child.setTranslation(new Vector3(1, 0, 0));
		parent.setTranslation(new Vector3(0, 5, 0));
		parent.setScale(new Vector3(2, 2, 2));
		graph.update();
		parent.setTranslation(new Vector3(0, 7, 3));
		// The second update must pick up the moved parent. Child x 1 scaled by 2 gives 2, and
		// adding the parent's (0,7,3) gives (2,7,3).
		graph.update();
		Vector3 w = child.getWorldPosition();
		assertEquals(2, w.x, 1e-5f);
		assertEquals(7, w.y, 1e-5f);
		assertEquals(3, w.z, 1e-5f);
	}

	@Test
	public void nodeKeepsOneParentAndCopiesKeepTheirOwnWorldState() {
		TypedNode a = new TypedNode(), b = new TypedNode(), wheel = new TypedNode("wheel");
		a.addChild(new TypedNode());
		a.addChild(wheel);
		assertSame(wheel, a.findChild("wheel"));
		assertFalse(wheel.hasChild(a));
		// Adding wheel to b takes it from a, which leaves a with one child.
		b.addChild(wheel);
		assertTrue(b.hasChild(wheel) && !a.hasChild(wheel) && a.childCount() == 1);
		// The copy keeps its own translation, so moving it to x 5 leaves b's world position at 0.
		TypedNode copy = b.copyTree();
		copy.setTranslation(new Vector3(5, 0, 0));
		b.updateWorld();
		copy.updateWorld();
		assertEquals(0, b.getWorldPosition().x, 0);
		assertEquals(5, copy.getWorldPosition().x, 0);
	}

	@Test
	public void drawsVisibleByRenderOrderEachFrame() {
		graph.addRoot(meshNode(60, 0.6f));
		graph.addRoot(meshNode(10, 0.1f));
		TypedNode hidden = meshNode(5, 0.05f);
		hidden.setVisible(false);
		graph.addRoot(hidden);
		TypedNode bare = new TypedNode(); // a mesh with no material: nothing to draw
		bare.setEntity(new Mesh());
		graph.addRoot(bare);
		// Each update draws one frame, and within a frame lower render order draws first.
		graph.update();
		graph.update();
		var drawn = new ArrayList<Object>();
		Object red = null;
		// The last glColor4f red before each glDrawElements identifies which mesh was drawn.
		for (int i = 0; i < gl.calls.size(); i++)
			if (gl.calls.get(i).equals("glColor4f"))
				red = gl.args.get(i)[0];
			else if (gl.calls.get(i).equals("glDrawElements"))
				drawn.add(red);
		// Two frames each draw order 10 then order 60. The hidden node and the material-less mesh
		// add nothing.
		assertEquals(Arrays.<Object>asList(0.1f, 0.6f, 0.1f, 0.6f), drawn);
	}

	/**
	 * Makes one drawable node: a material with the given render order and one pass, and a single
	 * triangle over three zero vertices whose colour's red channel marks the node.
	 */
	private static TypedNode meshNode(int order, float red) {
		Material m = new Material();
		m.setRenderOrder(order);
		MaterialLayers l = new MaterialLayers();
		l.addPass(new MaterialPass());
		m.addLayers(l);
		var cm = new com.valrevex.racing.racingengine.core.Mesh(
				new VertexAttributes(new VertexBuffer(FloatBuffer.allocate(9), 3), null),
				new IndexBuffer(ShortBuffer.wrap(new short[] {0, 1, 2}), 1));
		cm.setColor(new Color(red, 0, 0, 1));
		Mesh mesh = new Mesh();
		mesh.setMaterial(m);
		mesh.setAttachment(cm);
		TypedNode n = new TypedNode();
		n.setEntity(mesh);
		return n;
	}
}
