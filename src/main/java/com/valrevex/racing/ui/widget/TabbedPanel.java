/*
 * Lays out a TabbedList's buttons in one row and centres every page on the background.
 * layoutEntries first pins the background to the bottom centre of its parent. It then puts each
 * button's left-bottom corner on the background's top edge at a running x, and centres each label
 * on the background.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

/**
 * Tabs over a background at the bottom of the panel: the buttons side by side on its top edge from
 * the left, the pages centred on it.
 */
public class TabbedPanel extends TabbedList {

	public TabbedPanel(FlatScene2 background) {
		super(background);
	}

	@Override
	protected final void layoutEntries() {
		LayoutUtils.layoutWithinParent(anchor, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM);
		float x = 0;
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			LayoutUtils.layoutAnchorToAnchorWithOffset(entry.getButton(), Anchor.LEFT_BOTTOM, anchor,
					Anchor.LEFT_TOP, x, 0);
			// Running sum of button widths: buttons 120 and 80 wide start at x 0 and x 120.
			x += entry.getButton().getWidth();
			LayoutUtils.layoutAnchorToAnchor(entry.getLabel(), Anchor.CENTER, anchor, Anchor.CENTER);
		}
	}
}
