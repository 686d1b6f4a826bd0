/*
 * Shows one of four help views, chosen by the tutorial stage, and runs the tilt check. The
 * constructor builds each view as a hidden Panel of parts, and setStage makes only the view at the
 * stage's ordinal visible. update animates the phone and can set the static finished flag only
 * while the stage is Tilt. onClick is reached only from the start button; it hides the last view
 * and tells GameController to finish the tutorial.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gamemode.TutorialGameMode.TutorialStage;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.Panel;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

/**
 * The tutorial help over the HUD: one view per stage (hold to speed up, boost, tilt, start). The
 * tilt view is done once the player tilts the phone past TILT; the start button of the last view
 * ends the tutorial.
 */
public final class TutorialWidget extends TouchContainer implements Button.ClickListener {
	/** The tilt the Tilt stage asks for, in the accelerometer's units. */
	private static final float TILT = 2f;
	/** Vertical place of each part of each view, from the centre. */
	private static final float[][] PLACES = { { 200, 0, -110 }, { 200 }, { 200, 200, 0, 0 }, { 0 } };

	/** Set when the Tilt stage's help is done; reset() clears it. */
	public static boolean finished;

	private final TextureSprite phone = new TextureSprite("phone_new");
	private final StateButton startButton = new StateButton("b_start_a", "b_start_b");
	/**
	 * Indexed by TutorialStage ordinal, so the stage order must match the order in which the
	 * constructor fills this array.
	 */
	private final Panel[] views = new Panel[4];
	private TutorialStage stage;
	/**
	 * Milliseconds summed only during the Tilt stage; it drives the phone's swing and reset zeroes
	 * it.
	 */
	private long time;

	public TutorialWidget() {
		views[0] = view(new TextureSprite("help_1"), new TextureSprite("help_1_touch"),
				new TextureSprite("help_1_pointer"));
		views[1] = view(new TextureSprite("help_2"));
		views[2] = view(new TextureSprite("help3_bg"), new TextureSprite("help_3"), new TextureSprite("line"), phone);
		views[3] = view(startButton);
		// Centre pivot, so setRotation swings the phone around its middle rather than its corner.
		phone.setPivot(.5f, .5f);
		startButton.setClickListener(this);
	}

	private Panel view(FlatScene2... parts) {
		Panel view = new Panel(0, 0);
		for (FlatScene2 part : parts)
			view.addChild(part);
		// Every view starts hidden; nothing shows until setStage is called.
		view.setVisible(false);
		addChild(view);
		return view;
	}

	/** Shows the view of the stage and hides the others. */
	public void setStage(TutorialStage stage) {
		this.stage = stage;
		// A null stage throws here; an ordinal of 4 or more would leave every view hidden.
		for (int i = 0; i < views.length; i++)
			views[i].setVisible(i == stage.ordinal());
	}

	public void reset() {
		finished = false;
		time = 0;
	}

	/** Rocks the phone of the tilt view; the player's tilt finishes the stage. */
	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		if (stage != TutorialStage.Tilt)
			return;
		time += elapsedTime;
		// Swings between -25 and 25 degrees with a period of 2π·300 ≈ 1885 ms; at time 471 ms,
		// sin(1.57) ≈ 1, so the phone sits at 25 degrees.
		phone.setRotation(25f * (float) Math.sin(time / 300.0));
		// Compares the absolute value, so a tilt of -2.5 finishes the stage just as 2.5 does;
		// exactly 2 does not.
		if (Math.abs(GameController.getInstance().tilt) > TILT)
			finished = true;
	}

	/** The start button: the tutorial is done and the race goes on. */
	@Override
	public void onClick(TouchContainer source) {
		RacingActivity.playSound(SoundEffects.clickSound);
		views[3].setVisible(false);
		GameController.getInstance().finishTutorial();
	}

	@Override
	public void onLayout() {
		for (int i = 0; i < views.length; i++) {
			views[i].setSize(width, height);
			LayoutUtils.layoutWithinParent(views[i], Anchor.CENTER, Anchor.CENTER);
			// Child j of view i sits PLACES[i][j] up from the centre, in the order the constructor
			// added the parts, so view 0's third part sits 110 below centre; no PLACES row may be
			// longer than its view's child count.
			for (int j = 0; j < PLACES[i].length; j++)
				LayoutUtils.layoutWithinParent(views[i].getChild(j), Anchor.CENTER, Anchor.CENTER, 0, PLACES[i][j]);
		}
	}
}
