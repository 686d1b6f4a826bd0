/*
 * Lays out EntryList entries. Buttons run left to right in a row above the anchor's top edge, and
 * each label is centred on the anchor's top. The protected spacing and offset fields let
 * subclasses adjust the layout.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextureButton;

public class LabelledList extends EntryList {

	protected float offsetY = -17;
	protected float offsetX = 0;
	protected float spacingStart = 30;
	protected float topMargin = 0;
	protected float itemSpacing = 15;

	public LabelledList(FlatScene2 anchor) {
		super(anchor);
	}

	@Override
	protected final void layoutEntries() {
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			TextureButton button = entry.getButton();
			// Each button's left-bottom sits on the anchor's left-top, shifted right by
			// spacingStart plus i times (itemSpacing + width). With width 60, button 2 lands at 30
			// + 2*(15+60) = 180.
			LayoutUtils.layoutAnchorToAnchorWithOffset(button, Anchor.LEFT_BOTTOM, anchor,
					Anchor.LEFT_TOP, spacingStart
							+ i * (itemSpacing + button.getWidth()), topMargin);
			// The position does not depend on i, so every label gets offsetX and offsetY from the
			// anchor's top centre.
			LayoutUtils.layoutAnchorToAnchorWithOffset(entry.getLabel(), Anchor.CENTER_TOP,
					anchor, Anchor.CENTER_TOP, offsetX, offsetY);
		}
	}
}
