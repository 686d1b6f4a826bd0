/*
 * A bone node in a skeleton tree, holding optional skin data that AnimationPlayer reads when
 * skinning. find searches the subtree depth-first by id. pose saves or restores the local
 * translation, rotation and scale of the whole subtree in one call.
 */
package com.valrevex.racing.racingengine.animation;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racingengine.scene.SceneNode;

/**
 * A skeleton bone. A skinned bone moves the mesh vertices at indices by weights; bindTransform is
 * the bone's transform and restTransform the mesh's transform when the skin was bound.
 */
public final class AnimationBone extends SceneNode {
	/**
	 * indices and weights are parallel arrays: weights[k] is how strongly this bone moves vertex
	 * indices[k]. Null indices means the bone moves no vertices.
	 */
	public int[] indices;
	public float[] weights;
	public Transform bindTransform = new Transform(), restTransform = new Transform();
	private int index, linkMode;
	private Vector3 poseTranslation, poseScale;
	private Quaternion poseRotation;

	public final void setIndex(int i) { index = i; }

	public final void setLinkMode(int m) { linkMode = m; }

	public final void setParent(SceneNode p) { parent = p; }

	/** This bone or the descendant with the id, or null. */
	final AnimationBone find(long boneId) {
		if (id == boneId)
			return this;
		AnimationBone b = null;
		// Stops at the first match, searching each child's whole subtree before the next child.
		for (int i = 0; b == null && i < childCount(); i++)
			b = ((AnimationBone) getChild(i)).find(boneId);
		return b;
	}

	/** Keeps (save) or restores the current pose of this bone and its descendants. */
	final void pose(boolean save) {
		if (save) {
			// Copies are kept so that later animation leaves the saved pose unchanged.
			poseTranslation = translation.copy();
			poseRotation = rotation.copy();
			poseScale = scale.copy();
		} else {
			// Restoring needs an earlier save on this same subtree.
			setTranslation(poseTranslation);
			setRotation(poseRotation);
			setScale(poseScale);
		}
		for (int i = 0; i < childCount(); i++)
			((AnimationBone) getChild(i)).pose(save);
	}
}
