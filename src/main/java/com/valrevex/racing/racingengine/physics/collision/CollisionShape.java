/*
 * Runs a separating-axis test for two turned rectangles on the road plane. refreshBox turns the
 * half sizes into two half-extent vectors taken from bodyTransform, and extent projects them onto
 * an axis. overlaps first compares the reaches, then tries both axes of each box. refreshBox must
 * run after update and before any test, as CollisionWorld.step does.
 */
package com.valrevex.racing.racingengine.physics.collision;

import com.valrevex.racing.racingengine.math.Transform;

/**
 * The box of an entity in a CollisionWorld. Two sizes: the reach, an upright box round the
 * position that rules out far shapes cheaply, and the body box (width along the body's x, length
 * along its y) turned as bodyTransform turns. The world's step calls update (follow the entity)
 * and reports new contacts to both shapes through onCollisionEnter; resolve reports each contact
 * once through onCollisionExit. The callbacks get (this shape, partner); the partner is null for
 * the world's bounds.
 */
public abstract class CollisionShape<T> {
	public T entity;
	/** The object this shape belongs to; the world sets it. */
	public CollisionObject owner;
	public final Transform bodyTransform = new Transform();
	public boolean active = true, solid = true;
	private final float reachX, reachY, halfWidth, halfLength;
	/** Half-extent vectors of the body box on the road plane: across (x, y), along (x, y). */
	private final float[] half = new float[4];

	public CollisionShape(float reachX, float reachY, float width, float length) {
		this.reachX = reachX;
		this.reachY = reachY;
		this.halfWidth = width / 2;
		this.halfLength = length / 2;
	}

	/** Moves owner and bodyTransform to where the entity is now. */
	public abstract void update();

	public abstract void onCollisionEnter(CollisionShape<T> shape, CollisionShape<T> partner);

	public abstract void onCollisionExit(CollisionShape<T> shape, CollisionShape<T> partner);

	public boolean isActive() {
		return active;
	}

	/** A solid shape is an obstacle; one that is not (a pickup) is only touched. */
	public boolean isSolid() {
		return solid;
	}

	void refreshBox() {
		float[] m = bodyTransform.m;
		// m[0], m[1] is the body's x axis in plane coordinates and m[4], m[5] its y axis, so with
		// no turn half is (halfWidth, 0, 0, halfLength).
		half[0] = m[0] * halfWidth;
		half[1] = m[1] * halfWidth;
		half[2] = m[4] * halfLength;
		half[3] = m[5] * halfLength;
	}

	/** How far the body box reaches from its centre along the axis (lx, ly), in axis units. */
	float extent(float lx, float ly) {
		// For an unturned 2 by 4 box and axis (1, 0): half is (1, 0, 0, 2), giving |1| + |0| = 1,
		// half the width.
		return Math.abs(half[0] * lx + half[1] * ly) + Math.abs(half[2] * lx + half[3] * ly);
	}

	/** Whether the body boxes overlap: no axis of either box separates them. */
	boolean overlaps(CollisionShape<?> o) {
		float dx = o.owner.position.x - owner.position.x, dy = o.owner.position.y - owner.position.y;
		// Reaches are full sizes, so the centre distance is doubled before the sum is compared;
		// with reaches 4 and 6 the shapes part beyond a distance of 5.
		if (Math.abs(dx) * 2 > reachX + o.reachX || Math.abs(dy) * 2 > reachY + o.reachY)
			return false;
		for (int i = 0; i < 4; i += 2) {
			if (separates(dx, dy, half[i], half[i + 1], o) || separates(dx, dy, o.half[i], o.half[i + 1], o))
				return false;
		}
		return true;
	}

	private boolean separates(float dx, float dy, float lx, float ly, CollisionShape<?> o) {
		// Both sides scale with the length of (lx, ly), so the axis need not be of unit length.
		return Math.abs(dx * lx + dy * ly) > extent(lx, ly) + o.extent(lx, ly);
	}

	/** Whether the body box reaches past the bounds across the road (x). */
	boolean outside(float min, float max) {
		float e = extent(1, 0);
		// With the centre at x 3 and extent 1, bounds -2..3.5 are crossed on the right, as 4 >
		// 3.5.
		return owner.position.x - e < min || owner.position.x + e > max;
	}
}
