/*
 * Stacks a mask sprite with a progress-driven content widget of the mask's size, and passes
 * setProgress on to that content. A Rect shape uses a FillWidget and a Circle shape a
 * SectorWidget. MaskBack adds the mask before the content, and MaskFront adds it after.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racingengine.scene.flat.TextureSprite;

public final class MaskedWidget extends TextureSprite {

	public enum MaskMode {
		MaskBack, MaskFront
	};

	public enum Shape {
		Rect, Circle
	};

	private Shape shape;
	private MaskMode maskMode;

	private AbstractWidget content;
	private TextureSprite mask;

	public MaskedWidget(String mask, String content) {
		this(mask, content, Shape.Rect, MaskMode.MaskBack);
	}

	private MaskedWidget(String maskName, String contentName, Shape maskShape,
			MaskMode mode) {
		maskMode = MaskMode.MaskBack;

		mask = new TextureSprite(maskName);
		shape = maskShape;

		switch (shape) {
		case Rect:
			this.content = new FillWidget(contentName);
			break;
		case Circle:
			this.content = new SectorWidget(contentName);
			break;
		}
		// The content takes the mask's size, so the fill or sector covers the mask area rather
		// than its own texture size.
		content.setSize(mask.getWidth(), mask.getHeight());

		setSize(mask.getWidth(), mask.getHeight());

		maskMode = mode;
		switch (maskMode) {
		case MaskBack:
			addChild(mask);
			addChild(content);
			break;
		case MaskFront:
			addChild(content);
			addChild(mask);
			break;
		}
	}

	public final void setProgress(float progress) {
		content.setProgress(progress);
	}

	public final AbstractWidget getContent() {
		return content;
	}
}
