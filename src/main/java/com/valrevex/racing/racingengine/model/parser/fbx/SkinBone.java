/*
 * A plain record with public fields that the reader fills. The two transforms are final, so they
 * are made once per bone and written into, not replaced.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

import com.valrevex.racing.racingengine.math.Transform;

/**
 * One bone's part of a skin, as read: the skeleton bone's id, the owning mesh's id, the link mode,
 * the vertex indices with their weights, and the bone's (bind) and mesh's (rest) bound transforms.
 */
public final class SkinBone {
	public long id, ownerId;
	public int linkMode;
	public int[] indices;
	public float[] weights;
	public final Transform bindTransform = new Transform(), restTransform = new Transform();
}
