/*
 * Shows a boost icon with a score-bonus label over it, and the box takes the icon's size.
 */
package com.valrevex.nwqhqszj.ui.widget.game;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class BoostScoreWidget extends TouchContainer {
	private TextureSprite boostIcon;
	private TextWidget scoreLabel;

	public BoostScoreWidget() {
		boostIcon = new TextureSprite("little_boosts");

		scoreLabel = new TextWidget(FontManager.getInstance().load("data/Arial_Italic.fnt"));
		scoreLabel.setText("0");
		scoreLabel.setMaxWidth(18);

		addChild(boostIcon);
		addChild(scoreLabel);

		setSize(boostIcon.getWidth(), boostIcon.getHeight());
	}

	/**
	 * For percent 15 the text is the fixed tag prefix followed by "Score:+15%".
	 */
	public final void setBoostPercent(int percent) {
		scoreLabel.setText(new StringBuilder().append("#005CAA#").append("Score:+").append(percent)
				.append("%").toString());
	}

	@Override
	protected final void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(boostIcon, Anchor.CENTER, this, Anchor.CENTER);
		// The label's left edge sits 10 units in from the box's left edge, over the icon, since
		// the icon is centred in a box of its own size.
		LayoutUtils.layoutAnchorToAnchorWithOffset(scoreLabel, Anchor.LEFT_CENTER, this,
				Anchor.LEFT_CENTER, 10.0F, 0.0F);
	}
}
