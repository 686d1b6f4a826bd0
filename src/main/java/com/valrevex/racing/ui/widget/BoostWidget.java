/*
 * A boost meter for the race HUD. Each update adds time while RaceState.boosting is set and turns
 * that time into a level. The level is capped at the current moto type's level. It shows in the xN
 * label, the background texture and the masked fill progress. Leaving the PLAYING state, or the
 * end of a boost, resets the meter to level 0. The static level and idleTime fields are shared by
 * all instances and can be read outside the widget.
 */
package com.valrevex.racing.ui.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.gameentity.MotoType;
import com.valrevex.racing.global.LevelThresholds;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racingengine.scene.flat.FlatScene2.FlatSceneAccessor;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.MaskedWidget;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class BoostWidget extends TouchContainer {
	private MaskedWidget background;
	private TextureSprite light;
	private TextWidget number;
	/**
	 * Time added up while playing with no boost. It is zeroed while boosting and while not
	 * playing.
	 */
	public static long idleTime;
	/**
	 * Time added up during the current boost. Any positive value marks a boost in progress.
	 */
	private long activeTime;
	public static int level;

	public BoostWidget() {
		setSize(140, 70);
		background = new MaskedWidget("boost_bg", "L2");

		light = new TextureSprite("L_light");
		light.setVisible(false);

		number = new TextWidget(FontManager.getInstance().load(
				"data/number/boost_num"));
		number.setPivot(0.5f, 0.5f);
		number.setText("x0");

		addChild(background);
		addChild(number);
		addChild(light);
	}

	/**
	 * Also kills the light's flash tweens, so the next boost starts with the light hidden and no
	 * tween running.
	 */
	private void reset() {
		activeTime = 0;
		level = 0;
		updateImage(level);
		number.setText("x0");
		light.setVisible(false);
		GameContext.tweenManager.killTarget(light);
	}

	@Override
	public final void update(long elapsedMillis) {
		if (GameController.getInstance().getState() != GameController.GameState.PLAYING) {
			idleTime = 0;
			if (activeTime > 0) {
				reset();
			}
			return;
		}

		Stopwatch stopwatch = GameContext.engine.getStopwatch();
		// activeTime grows only while RaceState.boosting is set. Once it clears, idleTime grows and
		// any active boost resets.
		if (RaceState.boosting) {
			// Adds the engine stopwatch's getMillis value on each update, not the elapsedMillis
			// argument.
			activeTime += stopwatch.getMillis();
			idleTime = 0;
		} else {
			idleTime += stopwatch.getMillis();
			if (activeTime > 0) {
				reset();
			}
		}

		if (activeTime <= 0) {
			background.setProgress(0);
			return;
		}

		MotoType type = MotoModelCache.getInstance().getCurrentType();

		// highest level whose threshold the active time has passed
		int newLevel = 0;
		// Example: thresholds 500 and 1000, type level 2 and activeTime 750. i=2 fails and i=1
		// gives level 1. Below the first threshold the loop finds nothing and the level stays 0.
		for (int i = type.level; i > 0; i--) {
			if (activeTime > thresholdFor(i)) {
				newLevel = i;
				break;
			}
		}

		if (newLevel != level) {
			level = newLevel;
			number.setText("x" + String.valueOf(level));

			// At the top level the light flashes, alpha 1 to 0 to 1 over 0.3 s each way. Old
			// tweens on it are killed first so flashes don't stack.
			if (level == type.level) {
				light.setVisible(true);
				light.setAlpha(1);
				GameContext.tweenManager.killTarget(light);

				Timeline lightFlash = Timeline.createSequence().push(Tween.to(light, FlatSceneAccessor.ALPHA, 0.3f).target(0))
						.push(Tween.to(light, FlatSceneAccessor.ALPHA, 0.3f).target(1)).build();
				lightFlash.start(GameContext.tweenManager);

				// Only the local copy drops, so the top level shows the image of the level below
				// it while level keeps the top value.
				newLevel--;
			} else {
				light.setVisible(false);
			}
			// Killing earlier tweens and resetting the scale first means quick level changes
			// always pop from scale 1. The pop goes to 1.5 over 0.15 s, then back to 1 over 0.05
			// s.
			GameContext.tweenManager.killTarget(number);
			number.setScale(1);
			Timeline numberPop = Timeline.createSequence().push(Tween.to(number, FlatSceneAccessor.SCALE, 0.15f).target(1.5f)).push(
					Tween.to(number, FlatSceneAccessor.SCALE, 0.05f).target(1));
			numberPop.start(GameContext.tweenManager);

			updateImage(newLevel);
		}

		float progress;
		if (level == type.level) {
			progress = 1;
		} else {
			// The fraction of the way from this level's threshold to the next one. Level 1 with
			// thresholds 500 and 1000 and activeTime 750 gives 0.5.
			progress = (float) (activeTime - thresholdFor(level))
					/ (thresholdFor(level + 1) - thresholdFor(level));
		}
		background.setProgress(progress);
	}

	/**
	 * The time a level needs: the table value times 5, divided by the current type's acceleration,
	 * truncated to long. For example, 300 with acceleration 3 gives 500. A higher acceleration
	 * shortens every threshold.
	 */
	private static long thresholdFor(int level) {
		return (long) (LevelThresholds.values[level] * 5L
				/ MotoModelCache.getInstance().getCurrentType().acceleration);
	}

	private void updateImage(int newLevel) {
		String name = "L" + String.valueOf(newLevel);
		// Levels 0 and 1 share the L2 texture, so the images start at L2.
		if (newLevel < 2)
			name = "L2";
		Texture texture = GameContext.textureManager.getTexture(name);
		background.getContent().setTexture(texture);
	}

	@Override
	public final void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this,
				Anchor.CENTER);
		LayoutUtils.layoutAnchorToAnchor(light, Anchor.CENTER, this, Anchor.CENTER);
		// The number's right-top corner sits on the background's right-bottom corner, offset by
		// -20 and -5.
		LayoutUtils.layoutAnchorToAnchorWithOffset(number, Anchor.RIGHT_TOP, background,
				Anchor.RIGHT_BOTTOM, -20, -5);
	}
}
