/*
 * Keeps one loaded scene node per motorcycle type, indexed like MotoTypes.TYPES, and tracks which
 * one is current. load either reuses the cached node or pulls it from FbxSceneCache by the type's
 * dataPath and modelName. It then prepares the node's named children and records the index.
 * getCurrentModel, getCurrentType and getLoadedIndex read back that last load; before any load
 * they give null, null and -1.
 */
package com.valrevex.racing.gameentity;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.model.parser.fbx.FbxSceneCache;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;

public final class MotoModelCache {

	private static MotoModelCache INSTANCE = new MotoModelCache();

	/**
	 * Sized by MotoTypes.COUNT; a slot stays null until load has run for that index, after which
	 * later loads of the same index reuse it.
	 */
	public TypedNode[] models = new TypedNode[MotoTypes.COUNT];

	/**
	 * -1 means nothing is loaded yet, which getCurrentType checks before indexing TYPES.
	 */
	private int loadedIndex = -1;
	private TypedNode currentModel = null;
	
	public static MotoType getType(int index) {
		return MotoTypes.TYPES[index];
	}

	public static MotoModelCache getInstance() {
		return INSTANCE;
	}

	public static int getCount() {
		return MotoTypes.COUNT;
	}

	public MotoType getCurrentType() {
		return loadedIndex < 0 ? null : MotoTypes.TYPES[loadedIndex];
	}

	public void load(int index) {
		MotoType type = MotoTypes.TYPES[index];

		TypedNode model;

		// reuse a model that was loaded before
		if (models[index] != null) {
			model = models[index];
		} else {
			FbxSceneCache cache = FbxSceneCache.getInstance();
			cache.load(GameContext.fileLoader.open(type.dataPath));
			model = cache.findMesh(type.modelName);
		}

		// The same preparation runs on a reused model too, so exhaust is shown, flame hidden and
		// all three materials disabled again on every load.
		TypedNode flame = (TypedNode) model.findChild("weiyan");
		TypedNode exhaust = (TypedNode) model.findChild("jiasuqiliu");
		TypedNode shadow = (TypedNode) model.findChild("yingzi");
		exhaust.setVisible(true);
		flame.setVisible(false);

		disableMaterial(shadow);
		disableMaterial(exhaust);
		disableMaterial(flame);

		models[index] = model;

		currentModel = model;
		// The rotation is set back to identity on each load, so a model chosen again does not keep
		// a rotation applied while it was current.
		currentModel.setRotation(Quaternion.IDENTITY);

		loadedIndex = index;

	}

	public TypedNode getCurrentModel() {
		return currentModel;
	}

	public int getLoadedIndex() {
		return loadedIndex;
	}

	private static void disableMaterial(TypedNode node) {
		// getEntity's result must be a Mesh, or the cast throws.
		Mesh mesh = (Mesh) node.getEntity();
		mesh.getMaterial().setEnabled(false);
	}
}
