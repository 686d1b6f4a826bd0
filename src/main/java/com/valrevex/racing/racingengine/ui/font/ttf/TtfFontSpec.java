/*
 * Pairs a typeface name with a style so TtfFont.createTextFrame can build the frame's Paint; both
 * values are fixed at construction.
 */
package com.valrevex.racing.racingengine.ui.font.ttf;

/**
 * Which typeface a text frame uses: the name given to TtfFont.addTypeface and an
 * android.graphics.Typeface style (0 normal, 1 bold, 2 italic, 3 bold italic).
 */
public final class TtfFontSpec {
	public final String name;
	public final byte style;

	public TtfFontSpec(String name, byte style) {
		this.name = name;
		this.style = style;
	}
}
