/*
 * Handles the three pause buttons, each after a click sound. Resume calls the game mode's resume
 * and leaves this window for the mode to pop. Retry and menu first dismiss this window, then call
 * GameController's startGame or exitToSelect. onLayout centres the background and stacks the
 * buttons on the window's centre line.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

/**
 * The pause window over the race: resume goes on, retry starts the race again, menu leaves it for
 * the moto selection.
 */
public final class PausePanel extends Window2 implements Button.ClickListener {
	private final TextureSprite background = new TextureSprite("pause_bg");
	private final StateButton resumeButton = new StateButton("resume_a", "resume_b");
	private final StateButton retryButton = new StateButton("retry_a", "retry_b");
	private final StateButton menuButton = new StateButton("menu2_a", "menu2_b");

	public PausePanel() {
		super("PausePanel", 369, 369);
		setBackgroundAlpha(0.5f);
		resumeButton.setClickListener(this);
		retryButton.setClickListener(this);
		menuButton.setClickListener(this);
		addChild(background);
		addChild(resumeButton);
		addChild(retryButton);
		addChild(menuButton);
	}

	@Override
	public void onClick(TouchContainer source) {
		RacingActivity.playSound(SoundEffects.clickSound);
		// Compares by identity with the three buttons; any other source only plays the click.
		if (source == resumeButton) {
			// the mode pops this window itself
			GameController.getInstance().getGameMode().resume();
		} else if (source == retryButton) {
			// Dismissing first means the window is already closing when the controller sets up the
			// new race.
			dismiss();
			GameController.getInstance().startGame();
		} else if (source == menuButton) {
			dismiss();
			GameController.getInstance().exitToSelect();
		}
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this, Anchor.CENTER);
		// With y pointing up, resume sits 90 above the centre and menu 90 below, with retry
		// between them.
		LayoutUtils.layoutAnchorToAnchorWithOffset(resumeButton, Anchor.CENTER, this, Anchor.CENTER, 0, 90);
		LayoutUtils.layoutAnchorToAnchor(retryButton, Anchor.CENTER, this, Anchor.CENTER);
		LayoutUtils.layoutAnchorToAnchorWithOffset(menuButton, Anchor.CENTER, this, Anchor.CENTER, 0, -90);
	}
}
