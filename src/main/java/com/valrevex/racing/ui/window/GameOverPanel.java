/*
 * Shows the end-of-race summary window. When activated, it reads the race distance and stores it
 * as the best score if it beats the saved one. It then credits coins, and gems for long runs, to
 * the player profile and writes the amounts into the labels. Layout is rerun after the text
 * changes so the chained icons and labels line up. Either button dismisses the window, plays the
 * click sound and returns the game to selection.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public final class GameOverPanel extends Window2 implements ClickListener {
	
	private TextureSprite background;
	private StateButton continueButton;
	private StateButton closeButton;
	private TextWidget scoreLabel;
	private TextWidget coinLabel;
	private TextWidget crystalLabel;
	private TextureSprite coinIcon;
	private TextureSprite crystalIcon;

	public GameOverPanel() {
		// The window is 369 by 369 with a half-transparent backdrop. Sprites and labels are only
		// created here and get their positions later in onLayout.
		super("GameOver", 369, 369);
		setBackgroundAlpha(0.5f);
		
		background = new TextureSprite("gameover_bg");
		addChild(background);
		
		coinIcon = new TextureSprite("icon_coin");
		crystalIcon = new TextureSprite("icon_crystal");
		
		continueButton = new StateButton("btn_continue_normal", "btn_continue_press");
		continueButton.setClickListener(this);
		
		closeButton = new StateButton("btn_close_normal", "btn_close_press");
		closeButton.setClickListener(this);
		addChild(continueButton);
		
		BitmapFont font = FontManager.getInstance().load("data/enter_sansman.fnt");
		
		scoreLabel = new TextWidget(font);
		scoreLabel.setMaxWidth(40);
		scoreLabel.setText("0");
		coinLabel = new TextWidget(font);
		coinLabel.setMaxWidth(40);
		coinLabel.setText("0");
		crystalLabel = new TextWidget(font);
		crystalLabel.setMaxWidth(40);
		crystalLabel.setText("0");
		
		addChild(coinLabel);
		addChild(scoreLabel);
		addChild(closeButton);
		addChild(coinIcon);
		addChild(crystalIcon);
		addChild(crystalLabel);
	}
	
	
	/**
	 * RacingActivity.onNothing is called only when the window is not already in the shown state,
	 * before the animation callback is passed to the base class.
	 */
	@Override
	public void onShown(WindowAnimation listener) {
		if (getState()!=WindowState.STATE_SHOWN) {
			RacingActivity.onNothing();
		}
		super.onShown(listener);
	}

	/**
	 * Dismissal and the click sound happen for any widget that reports a click. The two registered
	 * buttons then take the same exit path.
	 */
	@Override
	public void onClick(TouchContainer widget) {
		dismiss();
		RacingActivity.playSound(SoundEffects.clickSound);
		if (widget==continueButton) {
			GameController.getInstance().exitToSelect();
		} else if (widget==closeButton){
			GameController.getInstance().exitToSelect();
		}
	}

	/**
	 * Each call credits coins and any gems to the profile again, while the stored best score can
	 * only rise.
	 */
	@Override
	public void onActivate() {
		super.onActivate();
		
		//High score
		int distance = (int) RaceState.distance;
		// The distance is cast to int before the comparison, so any fractional part is dropped
		// from both the best score and the rewards.
		if (distance > SettingsStore.getBestScore()) {
			SettingsStore.setBestScore(distance);
		}
		
		//Coin
		int coin = (int) (MathUtil.pow(distance, 1.5f)/10000f);
		scoreLabel.setText("#E18500#"+distance);
		// Coins are distance to the power 1.5, divided by 10000 and truncated. A distance of 10000
		// gives 1000000 / 10000 = 100 coins, and 400 gives 8000 / 10000 = 0.8, so no coins.
		PlayerProfile.getInstance().addCoins(coin);
		coinLabel.setText("#E18500#"+coin);
		// Each full 50000 of distance earns one gem, so 120000 yields 2. Below 50000 the crystal
		// icon and label are hidden rather than showing zero.
		if (distance>=50000) {
			int gems = distance / 50000;
			PlayerProfile.getInstance().addGems(gems);
			crystalIcon.setVisible(true);
			crystalLabel.setVisible(true);
			crystalLabel.setText("#E18500#"+gems);
		} else {
			crystalIcon.setVisible(false);
			crystalLabel.setVisible(false);
		}
		// The crystal icon is anchored to the coin label's right edge, so this relayout moves it
		// when the coin text width changes.
		onLayout();
	}
	
	@Override
	protected void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this, Anchor.CENTER);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(continueButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0f, 20f);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(scoreLabel, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 100f, 230f);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(coinIcon, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 70f, 135f);
		LayoutUtils.layoutAnchorToAnchorWithOffset(coinLabel, Anchor.LEFT_CENTER, coinIcon, Anchor.RIGHT_CENTER, 4f, 0f);
		LayoutUtils.layoutAnchorToAnchorWithOffset(crystalIcon, Anchor.LEFT_CENTER, coinLabel, Anchor.RIGHT_CENTER, 12f, 0);
		LayoutUtils.layoutAnchorToAnchorWithOffset(crystalLabel, Anchor.LEFT_CENTER, crystalIcon, Anchor.RIGHT_CENTER, 4f, 0);
		
		// The close button is centred on the window's top-right corner, offset by -13 on each
		// axis.
		LayoutUtils.layoutAnchorToAnchorWithOffset(closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13f, -13f);
	}

}
