/*
 * Holds the root of a bone tree. setRoot has the root record its current pose, reset has it
 * restore that pose, and lookups by id go through the root, so setRoot must run before findBone or
 * reset.
 */
package com.valrevex.racing.racingengine.animation;

/** A bone tree; the pose its bones have when the root is set is the one reset returns to. */
public final class Skeleton {
	private AnimationBone root;

	public final void setRoot(AnimationBone r) {
		root = r;
		r.pose(true);
	}

	public final AnimationBone getRootBone() { return root; }

	/** The bone with the id, or null. */
	public final AnimationBone findBone(long id) { return root.find(id); }

	/** Puts every bone back into the pose it was read with. */
	public final void reset() { root.pose(false); }
}
