/*
 * A title label followed by a value label with a unit, 150 units wide and as tall as the title
 * text. Both setters change text widths, so each one calls layout() to reposition the pair.
 */
package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class StatRowWidget extends TouchContainer {
	private TextWidget nameLabel;
	private TextWidget valueLabel;
	private String title;
	private String unit;

	public StatRowWidget() {
		BitmapFont font = FontManager.getInstance().load(
				"data/Arial_Regular.fnt");

		nameLabel = new TextWidget(font);
		nameLabel.setMaxWidth(16);
		nameLabel.setText("name");

		valueLabel = new TextWidget(font);
		valueLabel.setMaxWidth(16);
		valueLabel.setText("value");

		setSize(150.0F, nameLabel.getHeight());

		addChild(nameLabel);
		addChild(valueLabel);
	}

	public final void setTitleAndUnit(String name, String unit) {
		title = name;
		this.unit = unit;
		nameLabel.setText("#676767#" + title + ":");
		layout();
	}

	/**
	 * Uses the unit from the last setTitleAndUnit call, so that call must come first. A value of
	 * 7.5 with unit "s" gives the tag prefix followed by "7.5s".
	 */
	public final void setValue(float value) {
		valueLabel.setText("#212121#" + value + unit);
		layout();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(nameLabel, Anchor.LEFT_CENTER, this,
				Anchor.LEFT_CENTER);
		// The value label's bottom-left corner sits 3 units to the right of the title's
		// bottom-right corner, so the two labels line up along their bottoms.
		LayoutUtils.layoutAnchorToAnchorWithOffset(valueLabel, Anchor.LEFT_BOTTOM,
				nameLabel, Anchor.RIGHT_BOTTOM, 3.0F, 0.0F);
	}
}
