/*
 * Renders a string with a bitmap font into its own mesh, then sizes and offsets itself to match
 * the laid-out text. setText lays out at once when the text differs from the current text, and
 * update lays out again only when dirty is set.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.GlyphLayout;

public final class TextWidget extends TouchContainer {

	private BitmapFont font;
	private String text;
	private boolean dirty = false;
	private int maxWidth = -1;

	public TextWidget(BitmapFont font) {
		super();

		Mesh geom = new Mesh();
		geom.setTexture(font.texture);
		setMesh(geom);
		this.font = font;

		setAlignment(.5f, .5f);
	}

	private void layoutText(String s) {
		GlyphLayout layout = GlyphLayout.getInstance();

		// A max width of zero or less keeps scale 1. Otherwise the scale is maxWidth over the font
		// size, so 64 over 32 gives 2.
		if (maxWidth <= 0) {
			layout.setScale(1);
		} else
			layout.setScale((float) maxWidth / font.size);

		layout.layout(font, s, getMesh(), false);
		setSize(layout.getWidth(), layout.getHeight());

		setOffset(layout.getOffsetX(), layout.getOffsetY());
	}

	@Override
	public final void update(long deltaTime) {
		if (dirty) {
			layoutText(text);
			dirty = false;
		}
	}

	public final void setText(String s) {
		if (text == null || !text.equals(s)) {
			text = s;
			layoutText(text);
			dirty = false;
		}
	}

	public final String getText() {
		return text;
	}

	/**
	 * Takes effect only at the next layout.
	 */
	public final void setMaxWidth(int width) {
		maxWidth = width;
	}

}
