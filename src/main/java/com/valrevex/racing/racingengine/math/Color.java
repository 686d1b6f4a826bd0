/*
 * A mutable RGBA value with two shared constants, value equality over all four components and a
 * matching hash; set copies another color's components in place.
 */
package com.valrevex.racing.racingengine.math;

/**
 * RGBA color with float components in 0..1.
 */
public final class Color {

	/** Opaque white: modulating by it changes nothing. */
	public static final Color IDENTITY = new Color();
	/** The 3D renderer's clear color, opaque black as in FlatRenderer.init. */
	public static final Color DEFAULT = new Color(0, 0, 0, 1);

	public float red, green, blue, alpha;

	/** Opaque white. */
	public Color() {
		this(1, 1, 1, 1);
	}

	public Color(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void set(Color c) {
		red = c.red;
		green = c.green;
		blue = c.blue;
		alpha = c.alpha;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Color))
			return false;
		Color c = (Color) o;
		// Exact float comparison: two colors are equal only when all four components match
		// exactly.
		return red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
	}

	@Override
	public int hashCode() {
		// Boxes the four floats and combines their hashes in order.
		return java.util.Objects.hash(red, green, blue, alpha);
	}
}
