/*
 * A 150 by 26 bar that shows a currency icon and a count on a stretchable background, with a
 * recharge button at its right end. The background's width follows the count text, so setCount
 * lays the bar out again at once and the group stays right-aligned in the box. Callers attach
 * click handling through getRechargeButton.
 */
package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.NinePatch;
import com.valrevex.racingengine.ui.PatchBase;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class CoinRechargeButton extends TouchContainer {
	private TextureSprite iconSprite;
	private PatchBase background;
	private TextWidget countLabel;
	private StateButton rechargeButton;

	public CoinRechargeButton(String iconTextureName) {
		iconSprite = new TextureSprite(iconTextureName);

		background = new NinePatch(TextureManager.getInstance().getTexture("value_bg"), true);
		background.setDefaultInsets();

		countLabel = new TextWidget(FontManager.getInstance().load("data/enter_sansman.fnt"));
		countLabel.setMaxWidth(18);
		countLabel.setText("");

		rechargeButton = new StateButton("btn_recharge_normal", "btn_recharge_press");

		addChild(background);
		addChild(iconSprite);
		addChild(countLabel);
		addChild(rechargeButton);

		setSize(150.0F, 26.0F);
	}

	public final StateButton getRechargeButton() {
		return rechargeButton;
	}

	public final void setCount(int count) {
		countLabel.setText(new StringBuilder().append("#FFCC00#").append(count).toString());
		// Called directly because the background width depends on the new label width. Without it,
		// the background would keep its old length until the next layout pass.
		onLayout();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		// For a count label 40 wide the background becomes 120 by 26. Its right edge matches the
		// box's right edge, so it starts 30 units in from the left of the 150-wide box.
		background.setSize(80.0F + countLabel.getWidth(), 26.0F);
		LayoutUtils.layoutAnchorToAnchor(background, Anchor.RIGHT_CENTER, this, Anchor.RIGHT_CENTER);
		// The icon's centre sits 15 units in from the background's left edge, the count 5 units to
		// the icon's right and the button on the background's right edge, so every piece moves
		// with the background.
		LayoutUtils.layoutAnchorToAnchorWithOffset(iconSprite, Anchor.CENTER, background, Anchor.LEFT_CENTER,
				15.0F, 0.0F);

		LayoutUtils.layoutAnchorToAnchorWithOffset(countLabel, Anchor.LEFT_CENTER, iconSprite, Anchor.RIGHT_CENTER,
				5.0F, 0.0F);
		LayoutUtils.layoutAnchorToAnchor(rechargeButton, Anchor.RIGHT_CENTER, background, Anchor.RIGHT_CENTER);
	}
}
