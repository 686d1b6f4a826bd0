/*
 * Holds a node's transform, size, flags and child list, and does the maths between a node's space,
 * its parent's and the screen. addChild and removeChild keep the parent links and the child list
 * in step; they fire onActivate after insertion and onDeactivate before removal. toParent and
 * toLocal are inverses built from position, alignment, pivot, scale and rotation. localToScreen
 * walks up the parent chain and screenToLocal recurses down from the root, and the bounds methods
 * map the four corners and take their min and max.
 */
package com.valrevex.racingengine.scene.flat;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racing.racingengine.math.Vec2;

import java.util.ArrayList;

/**
 * A node of the flat (2D, y up) scene tree. Its local space has (0, 0) at the left-bottom corner
 * and (width, height) at the right-top. In the parent that corner lies at position - alignment *
 * size; scale and rotation (degrees, clockwise) turn around the pivot. Alignment and pivot are
 * fractions of the size. Layout works on the unscaled, unrotated size (scale and rotation are
 * display effects such as window animations).
 */
public abstract class FlatScene {
	protected FlatScene parent;
	/**
	 * Child order is insertion order; getChildren returns this list itself, so changes made
	 * through it skip the parent links and the hooks.
	 */
	protected ArrayList<FlatScene> children = new ArrayList<FlatScene>();
	protected String name;
	protected final Vec2 position = new Vec2();
	protected float width, height;
	protected float alignX, alignY;
	protected float pivotX, pivotY;
	protected float scaleX = 1f, scaleY = 1f;
	protected float rotation;
	protected float alpha = 1f;
	protected boolean visible = true;
	protected boolean touchable = true;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final FlatScene getParent() {
		return parent;
	}

	public final ArrayList<FlatScene> getChildren() {
		return children;
	}

	public final int getChildCount() {
		return children.size();
	}

	/** Appends the child, taking it from its former parent. */
	public void addChild(FlatScene child) {
		addChild(child, children.size());
	}

	/**
	 * Inserts the child at index; a negative index counts from the end (-1 appends, -2 puts it
	 * before the last child). The child is activated once it is in place.
	 */
	public final void addChild(FlatScene child, int index) {
		// Detaching first means re-adding a node already here moves it rather than duplicating it,
		// and size below is read after that removal.
		if (child.parent != null) child.parent.removeChild(child);
		int size = children.size();
		// With 3 children, -1 gives 3 (append), -2 gives 2, and -10 clamps to 0.
		if (index < 0) index = Math.max(0, size + 1 + index);
		// Indices past the end are clamped, so 99 appends.
		children.add(Math.min(index, size), child);
		child.parent = this;
		// The hook runs after the parent link is set, so onActivate can already use getParent.
		child.onActivate();
	}

	/** Deactivates and removes the child; does nothing if it is not a child of this node. */
	public final void removeChild(FlatScene child) {
		int index = children.indexOf(child);
		if (index >= 0) removeChild(index);
	}

	public final void removeChild(int index) {
		FlatScene child = children.get(index);
		// The hook runs while the child is still in the list and still has its parent.
		child.onDeactivate();
		children.remove(index);
		child.parent = null;
	}

	public final void removeAllChildren() {
		// Removing from the end keeps the remaining indices valid.
		for (int i = children.size() - 1; i >= 0; i--) {
			removeChild(i);
		}
	}

	/** Called when the node has been added to a parent. */
	protected void onActivate() {
	}

	/** Called when the node is about to be removed from its parent. */
	protected void onDeactivate() {
	}

	/** Called after the size changed. */
	protected void onSizeChanged() {
	}

	public final Vec2 getPosition() {
		return position;
	}

	public final float getX() {
		return position.x;
	}

	public final float getY() {
		return position.y;
	}

	public final void setX(float x) {
		position.x = x;
	}

	public final void setY(float y) {
		position.y = y;
	}

	public final void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public final void setPosition(Vec2 p) {
		setPosition(p.x, p.y);
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// Fires even when the size has not changed.
		onSizeChanged();
	}

	public final void setHeight(float height) {
		setSize(width, height);
	}

	/** The size a layout gives the node: the unscaled width. */
	public final float getLayoutWidth() {
		// Ignores scaleX, so a node scaled by 2 still lays out at its plain width.
		return width;
	}

	public final float getLayoutHeight() {
		return height;
	}

	/** Which point of the node (fractions of its size) sits on its position, e.g. 1, 0.5 for a right-aligned label. */
	public final void setAlignment(float x, float y) {
		alignX = x;
		alignY = y;
	}

	public final void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	public final void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public final void setRotation(float degrees) {
		rotation = degrees;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isTouchable() {
		return touchable;
	}

	/** Whether the local point lies on the node. */
	public boolean contains(float x, float y) {
		// Edges count as inside; a node of size 0 contains only (0, 0).
		return x >= 0 && y >= 0 && x <= width && y <= height;
	}

	/**
	 * For layouts: the parent-space vector from the point (x, y) of the node, given as fractions of
	 * its size, to its position. Setting position = target + result puts that point on target.
	 */
	public final Vec2 localToParent(float x, float y, Vec2 out) {
		// With alignment 0.5, 0.5, size 100 by 40 and point 0, 0 the result is (50, 20); position
		// = target + (50, 20) puts the left-bottom corner on target.
		out.set((alignX - x) * width, (alignY - y) * height);
		return out;
	}

	/** Maps a local point into the parent's space. */
	private Vec2 toParent(float x, float y, Vec2 out) {
		float px = pivotX * width, py = pivotY * height;
		// Offsets from the pivot are scaled, rotated clockwise, then put back at the pivot's place
		// in the parent; rotation 90 turns offset (1, 0) into (0, -1).
		float dx = (x - px) * scaleX, dy = (y - py) * scaleY;
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		out.set(position.x - alignX * width + px + dx * cos + dy * sin,
			position.y - alignY * height + py - dx * sin + dy * cos);
		return out;
	}

	/** Maps a point of the parent's space into the local space. */
	public final Vec2 toLocal(float x, float y, Vec2 out) {
		float px = pivotX * width, py = pivotY * height;
		float dx = x - (position.x - alignX * width + px);
		float dy = y - (position.y - alignY * height + py);
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		// Undoes toParent in reverse order: it rotates back counterclockwise, divides out the
		// scale and adds the pivot; a scale of 0 gives infinite or NaN coordinates.
		out.set((dx * cos - dy * sin) / scaleX + px, (dx * sin + dy * cos) / scaleY + py);
		return out;
	}

	/** Maps a point of the root's parent space (the screen) into the local space. */
	public final Vec2 screenToLocal(float x, float y, Vec2 out) {
		// Maps the point down from the root first, using out as scratch; toLocal reads x and y
		// before writing out, so one out serves every step.
		if (parent != null) {
			parent.screenToLocal(x, y, out);
			x = out.x;
			y = out.y;
		}
		return toLocal(x, y, out);
	}

	/** Maps a local point to the screen (the root's parent space). */
	private Vec2 localToScreen(float x, float y, Vec2 out) {
		// Applies toParent from this node up through every ancestor including the root, so the
		// result lies in the root's parent space.
		for (FlatScene s = this; s != null; s = s.parent) {
			s.toParent(x, y, out);
			x = out.x;
			y = out.y;
		}
		return out;
	}

	/** The box around the node in its parent's space. */
	public final Rect fillBounds(Rect out) {
		return bounds(out, false);
	}

	/** The box around the node on the screen. */
	public final Rect computeBounds(Rect out) {
		return bounds(out, true);
	}

	private Rect bounds(Rect out, boolean screen) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		// Starting at the extremes lets the first corner set both the min and the max.
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		Vec2 p = Vec2.obtain();
		for (int i = 0; i < 4; i++) {
			// i runs over the corners (0,0), (w,0), (0,h), (w,h); mapping all four makes the box
			// cover the node even when it is rotated.
			float x = (i & 1) == 0 ? 0 : width, y = i < 2 ? 0 : height;
			if (screen) localToScreen(x, y, p);
			else toParent(x, y, p);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		Vec2.recycle(p);
		out.set(minX, minY, maxX - minX, maxY - minY);
		return out;
	}
}
