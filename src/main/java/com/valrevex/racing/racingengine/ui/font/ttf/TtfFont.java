/*
 * Hands out rows of a shared buffer texture to TextFrames, each drawn with an Android Paint built
 * from a named typeface. Typefaces are added under names first. createTextFrame sizes a row from
 * the font metrics, reserves it, and remembers the frame so refresh can mark every frame for
 * redrawing.
 */
package com.valrevex.racing.racingengine.ui.font.ttf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.ui.font.ttf.frame.TextFrame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws text with Android typefaces into rows of one buffer texture: each text frame owns a
 * full-width row, taken from the top down.
 */
public final class TtfFont {
	/** Pixel size of the text of every frame. */
	private static final float TEXT_SIZE = 20;

	private final Texture buffer;
	private final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
	private final ArrayList<TextFrame> frames = new ArrayList<TextFrame>();
	/**
	 * Top of the next free row, in buffer pixels from the top; rows are never given back.
	 */
	private int nextRow;

	public TtfFont(Texture buffer) {
		this.buffer = buffer;
	}

	/** Names a typeface for TtfFontSpec; returns this. */
	public final TtfFont addTypeface(String name, Typeface typeface) {
		typefaces.put(name, typeface);
		return this;
	}

	/**
	 * A frame showing the text in white, in the spec's typeface and style, on the next free row.
	 * Throws IllegalStateException when the buffer has no row left.
	 */
	public final TextFrame createTextFrame(TtfFontSpec spec, String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An unknown name gives null, which Typeface.create treats as the default family with the
		// given style.
		paint.setTypeface(Typeface.create(typefaces.get(spec.name), spec.style));
		paint.setTextSize(TEXT_SIZE);
		paint.setColor(Color.WHITE);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// top is negative and bottom positive, so this is the full height from the highest ascent
		// to the lowest descent.
		int rowHeight = metrics.bottom - metrics.top;
		if (nextRow + rowHeight > buffer.height)
			throw new IllegalStateException("text buffer full");
		TextFrame frame = new TextFrame(paint, buffer, nextRow, rowHeight, text);
		nextRow += rowHeight;
		frames.add(frame);
		return frame;
	}

	/** Draws every frame's text into the buffer again (its content is lost with the GL context). */
	public final void refresh() {
		for (TextFrame frame : frames)
			frame.refresh();
	}
}
