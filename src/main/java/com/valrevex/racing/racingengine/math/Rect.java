/*
 * A mutable rectangle stored as a corner plus a size, with edge getters and setters built on that
 * form, point and containment tests, and a pool. setLeft and setBottom move one edge and keep the
 * opposite one fixed by adjusting the size, while setRight and setTop change only the size.
 * recycle does no reset, so a recycled Rect must not be used again.
 */
package com.valrevex.racing.racingengine.math;

import java.util.ArrayList;

/**
 * Axis-aligned rectangle: corner (x, y) and size, y pointing up. Left and bottom are x and y,
 * right and top are x + width and y + height. Has a static pool (obtain/recycle).
 */
public final class Rect {

	private static final ArrayList<Rect> pool = new ArrayList<Rect>();

	public float x, y, width, height;

	public Rect() {
	}

	public Rect(float width, float height) {
		set(0, 0, width, height);
	}

	/** A pooled rectangle, all zero. */
	public static Rect obtain() {
		if (pool.isEmpty())
			return new Rect();
		Rect r = pool.remove(pool.size() - 1);
		r.set(0, 0, 0, 0);
		return r;
	}

	public static void recycle(Rect r) {
		pool.add(r);
	}

	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Sets the four edges. */
	public void setEdges(float left, float bottom, float right, float top) {
		set(left, bottom, right - left, top - bottom);
	}

	/** The rectangle from corner min to corner max. */
	public void setFromPoints(Vec2 min, Vec2 max) {
		// Sizes are max minus min, so a max below min gives a negative size, e.g. min (2, 2) and
		// max (1, 5) give width -1.
		setEdges(min.x, min.y, max.x, max.y);
	}

	public void copyFrom(Rect r) {
		set(r.x, r.y, r.width, r.height);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getLeft() {
		return x;
	}

	public float getBottom() {
		return y;
	}

	public float getRight() {
		return x + width;
	}

	public float getTop() {
		return y + height;
	}

	/** Moves the left edge; the right edge stays. */
	public void setLeft(float left) {
		// E.g. x 0 and width 10, then setLeft(4), gives x 4 and width 6, so the right edge stays
		// at 10.
		setEdges(left, y, getRight(), getTop());
	}

	/** Moves the bottom edge; the top edge stays. */
	public void setBottom(float bottom) {
		setEdges(x, bottom, getRight(), getTop());
	}

	public void setRight(float right) {
		// Only width changes; x stays where it was.
		width = right - x;
	}

	public void setTop(float top) {
		height = top - y;
	}

	/** Edges count as inside. */
	public boolean contains(float px, float py) {
		// A rectangle of negative width contains no point, since px >= x and px <= x + width
		// cannot both hold.
		return px >= x && px <= getRight() && py >= y && py <= getTop();
	}

	/** True when this rectangle lies within r (shared edges allowed). */
	public boolean isInside(Rect r) {
		return x >= r.x && y >= r.y && getRight() <= r.getRight() && getTop() <= r.getTop();
	}

	/** True when r lies within this rectangle, i.e. this one surrounds r. */
	public boolean encloses(Rect r) {
		// Delegates to isInside with the roles swapped.
		return r.isInside(this);
	}
}
