/*
 * Lazily created singleton for the car-selection view. Its constructor loads the selection scene
 * data once and keeps the background group. setup aims the camera, empties the scene graph and
 * shows the current car model. Under it goes a copy mirrored on z as its reflection, drawn at
 * render order 30 with front faces culled, plus the background with a translucent Plane01 at order
 * 40. update then spins the car and its copy together. setup must run before update, because
 * carScene and shadow stay null until then.
 */
package com.valrevex.racing.controller;

import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialState;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.model.parser.fbx.FbxSceneCache;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;
import com.valrevex.racing.racingengine.scene.camera.Camera3;

/** Selection scene. */
public final class SelectScene {

	private static SelectScene instance;

	/**
	 * 赛车模型缓存.
	 */
	private MotoModelCache carRegistry;

	private TypedNode backgroundGroup;

	private TypedNode carScene;//车的场景

	private TypedNode shadow;//阴影

	/**
	 * Euler angles shared by the car and its mirrored copy. Only y changes, so both turn about the
	 * vertical axis in step.
	 */
	Vector3 spin = new Vector3();

	private SelectScene() {
		backgroundGroup = null;
		carRegistry = MotoModelCache.getInstance();
		FbxSceneCache fbxCache = FbxSceneCache.getInstance();
		fbxCache.load(DataFileLoader.open("data/xuanchechangjing.data"));
		backgroundGroup = fbxCache.findMesh("Group_xuanchebeijing");
	}

	public static SelectScene getInstance() {
		if (instance == null)
			instance = new SelectScene();
		return instance;
	}

	/**
	 * Sets the render order and front-face culling on the node and every descendant. A node without a
	 * mesh or material is skipped, but its children are still visited.
	 */
	private void setRenderOrderRecursive(TypedNode node, int value) {
		// The cast assumes every node's entity is a Mesh or null.
		Mesh mesh = (Mesh) node.getEntity();
		if (mesh != null && mesh.getMaterial() != null) {
			mesh.getMaterial().setRenderOrder(value);
			mesh.getMaterial().getState()
					.setCullMode(MaterialState.CullMode.Front);
		}
		for (int i = 0; i < node.childCount(); i++)
			setRenderOrderRecursive((TypedNode) node.getChild(i), value);
	}

	public final void update(long dt) {
		// Adds 40 per 1000 units of dt. For example, dt = 50 gives 40 * 50 / 1000 = 2.0.
		spin.y += 40.0f * dt / 1000.0f;
		carScene.setEulerRotation(spin);
		shadow.setEulerRotation(spin);
	}

	public final void setup() {
		Camera3 cam = (Camera3) GameContext.sceneGraph.getRenderer()
				.getCamera();
		cam.setLookAt(new Vector3(0, 22, 0), new Vector3(0, -300, 200),
				Vector3.cameraUp);
		cam.setScreenSize(GameContext.Display.getWidth(),
				GameContext.Display.getHeight());
		// Clearing the roots first keeps repeated setup calls from stacking duplicate car, copy
		// and background roots.
		GameContext.sceneGraph.clearRoots();
		GameContext.sceneGraph.reset();

		carScene = carRegistry.getCurrentModel();
		// The copy is a separate tree, so its scale, visibility and material changes below leave
		// carScene untouched.
		shadow = carScene.copyTree();

		Mesh planeMesh = (Mesh) ((TypedNode) backgroundGroup.findChild("Plane01"))
				.getEntity();
		Material material = planeMesh.getMaterial();
		// Order 40 for the plane against 30 for the copy, with depth writes off and 0.8 alpha,
		// lets the mirrored car show through the floor.
		material.setRenderOrder(40);
		material.getState().setBlendMode(MaterialState.BlendMode.Alpha);
		material.setDepthWrite(false);
		planeMesh.getAttachment().setColor(new Color(1, 1, 1, 0.8f));

		// The shadow is mirrored on z by a -1 scale. setRenderOrderRecursive then culls front faces on
		// every mesh under it.
		shadow.setScale(new Vector3(1, 1, -1));
		((TypedNode) shadow.findChild("yingzi")).setVisible(false);
		setRenderOrderRecursive(shadow, 30);//设置阴影的透明度
		// Roots are added after all material and scale changes, so the first rendered frame
		// already shows the final setup.
		GameContext.sceneGraph.addRoot(carScene);
		GameContext.sceneGraph.addRoot(shadow);
		GameContext.sceneGraph.addRoot(backgroundGroup);
	}
}
