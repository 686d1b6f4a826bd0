/*
 * CollisionWorld reads position for distances and links the shape back to this object on every
 * step.
 */
package com.valrevex.racing.racingengine.physics.collision;

import com.valrevex.racing.racingengine.math.Vector3;

/** A body in a CollisionWorld: where its shape stands on the road plane (x across, y along). */
public class CollisionObject {
	public final Vector3 position = new Vector3();
	public CollisionShape<?> collisionShape;

	public void setPosition(Vector3 p) {
		position.set(p);
	}
}
