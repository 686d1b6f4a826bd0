/*
 * Builds the in-race HUD and drives each frame. The constructor adds the widgets and installs a
 * touch listener that turns RaceState.boosting on at touch down and off on any release or cancel.
 * update first advances GameController, then the children, then steps the speed dial by the
 * boosting flag and prints the truncated distance as the score. Other game code calls
 * showNewRecord, showCollect, updateRewardBonus and the HUD show and hide methods. onActivate
 * resets the notices and the dial for each race.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.data.driver.UpgradeTable;
import com.valrevex.racing.gameentity.EntityCatalog.EntityKind;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.racing.ui.widget.BoostWidget;
import com.valrevex.racing.ui.widget.FadeSprite;
import com.valrevex.racing.ui.widget.SpeedDial;
import com.valrevex.nwqhqszj.ui.widget.game.BoostScoreWidget;

/**
 * The race HUD, root window of the game scene: speed dial, boost widget, score, pause button, the
 * score bonus of a pending reward, and the new-record and collect notices. A touch held anywhere
 * sets RaceState.boosting, which the modes read. Its frame runs the game controller.
 */
public final class GamePanel extends Window2 implements Button.ClickListener {

	/** A notice that fades in and out over its content once started. */
	private static final class Notice extends FadeSprite {
		Notice(FlatScene2 content) {
			// The fade acts on the content, which the alignment centres on the notice's position.
			target = content;
			content.setAlignment(.5f, .5f);
			addChild(content);
			// Inactive until start, so a notice stays hidden after construction and after
			// onActivate.
			setActive(false);
		}
	}

	private final SpeedDial speedDial = new SpeedDial();
	private final BoostWidget boostWidget = new BoostWidget();
	private final BoostScoreWidget rewardWidget = new BoostScoreWidget();
	private final TextureSprite scoreBackground = new TextureSprite("scores");
	private final TextWidget scoreLabel = new TextWidget(FontManager.getInstance().load("data/number/score_num"));
	private final StateButton pauseButton = new StateButton("pause_a", "pause_b");
	private final Notice recordNotice = new Notice(new TextureSprite("newhighscore"));
	private final TextWidget collectLabel = new TextWidget(FontManager.getInstance().load("data/enter_sansman.fnt"));
	private final Notice collectNotice = new Notice(collectLabel);

	public GamePanel() {
		super("GamePanel");
		scoreLabel.setText("0");
		collectLabel.setMaxWidth(24);
		pauseButton.setClickListener(this);
		addChild(speedDial);
		addChild(boostWidget);
		addChild(rewardWidget);
		addChild(scoreBackground);
		addChild(scoreLabel);
		addChild(recordNotice);
		addChild(collectNotice);
		addChild(pauseButton);
		// The listener is on the window itself, so boosting follows a touch on the window rather
		// than on any single widget.
		addListener(new TouchListenerAdapter() {
			@Override
			public boolean onTouchDown() {
				RaceState.boosting = true;
				return true;
			}

			@Override
			public boolean onTouchUp() {
				RaceState.boosting = false;
				return true;
			}

			@Override
			public boolean onTouchUpOutside() {
				// Release outside and cancel both go through onTouchUp, so boosting is cleared
				// however the touch ends.
				return onTouchUp();
			}

			@Override
			public boolean onTouchCancel() {
				return onTouchUp();
			}
		});
	}

	/** Pause button: the mode pauses and pushes the pause window. */
	@Override
	public void onClick(TouchContainer source) {
		RacingActivity.playSound(SoundEffects.clickSound);
		GameController.getInstance().getGameMode().pause();
	}

	/** Every race starts with the HUD shown, no notice and the dial at rest. */
	@Override
	protected void onActivate() {
		super.onActivate();
		showHud();
		recordNotice.setActive(false);
		collectNotice.setActive(false);
		speedDial.setValue(100);
		updateRewardBonus();
	}

	/** Runs the controller's frame, then the dial steps up while boosting and down otherwise. */
	@Override
	public void update(long elapsedTime) {
		// The controller advances before the children update, so the widgets see this frame's race
		// state.
		GameController.getInstance().update();
		super.update(elapsedTime);
		if (RaceState.boosting)
			speedDial.increase();
		else
			speedDial.decrease();
		// The cast truncates: a distance of 123.9 shows as "123".
		scoreLabel.setText(String.valueOf((int) RaceState.distance));
	}

	public void showHud() {
		setHudVisible(true);
	}

	public void hideHud() {
		setHudVisible(false);
	}

	/**
	 * rewardWidget and the notices are left out, so hiding the HUD keeps a shown reward bonus
	 * visible; only updateRewardBonus sets its visibility.
	 */
	private void setHudVisible(boolean visible) {
		speedDial.setVisible(visible);
		boostWidget.setVisible(visible);
		scoreBackground.setVisible(visible);
		scoreLabel.setVisible(visible);
		pauseButton.setVisible(visible);
	}

	/** Shows the score bonus of the pending reward; hidden when there is none. */
	public void updateRewardBonus() {
		int percent = UpgradeTable.toReward(PlayerProfile.getInstance().getPendingReward());
		rewardWidget.setBoostPercent(percent);
		// A percent of 0 or below hides the widget, but the widget still receives the value.
		rewardWidget.setVisible(percent > 0);
	}

	public void showNewRecord() {
		recordNotice.start();
	}

	/** The notice for an overtaken vehicle, e.g. "Taxi +10". */
	public void showCollect(EntityKind kind, int points) {
		// The kind is turned into text by string concatenation, through its toString.
		collectLabel.setText("#FFCC00#" + kind + " +" + points);
		collectNotice.start();
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		LayoutUtils.layoutWithinParent(speedDial, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM, 5, 5);
		LayoutUtils.layoutWithinParent(boostWidget, Anchor.RIGHT_BOTTOM, Anchor.RIGHT_BOTTOM, -5, 5);
		// Stacks the reward bonus right on top of the boost widget, right edges aligned.
		LayoutUtils.layoutAnchorToAnchor(rewardWidget, Anchor.RIGHT_BOTTOM, boostWidget, Anchor.RIGHT_TOP);
		LayoutUtils.layoutWithinParent(scoreBackground, Anchor.CENTER_TOP, Anchor.CENTER_TOP, 0, -10);
		LayoutUtils.layoutAnchorToAnchor(scoreLabel, Anchor.CENTER, scoreBackground, Anchor.CENTER);
		LayoutUtils.layoutWithinParent(pauseButton, Anchor.RIGHT_TOP, Anchor.RIGHT_TOP, -10, -10);
		// Both notices sit above the centre at different heights, the record at 150 and the
		// collect at 60.
		LayoutUtils.layoutWithinParent(recordNotice, Anchor.CENTER, Anchor.CENTER, 0, 150);
		LayoutUtils.layoutWithinParent(collectNotice, Anchor.CENTER, Anchor.CENTER, 0, 60);
	}
}
