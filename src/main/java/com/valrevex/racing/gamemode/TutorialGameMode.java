/*
 * Runs the tutorial on top of GameMode, stepping through SpeedUp, Boost, Tilt and End while a
 * TutorialWidget on the GamePanel shows the current stage. load adds the widget after the base
 * load. start resets the widget, the progress counters and the tutorial setup before the base
 * start. update stops for good at End; until then it runs the base update, accumulates progress
 * and distance, and checks each stage's condition. Entering Tilt spawns a pickup ahead of the
 * moto, and End removes it.
 */
package com.valrevex.racing.gamemode;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gameentity.EntityCatalog;
import com.valrevex.racing.gameentity.GameEntity;
import com.valrevex.racing.gameentity.Motorcycle;
import com.valrevex.racing.global.CarSetup;
import com.valrevex.racing.global.Presets;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.ui.WindowManager;
import com.valrevex.racing.ui.widget.BoostWidget;
import com.valrevex.racing.ui.widget.TutorialWidget;
import com.valrevex.racing.ui.window.GamePanel;

public final class TutorialGameMode extends GameMode
{
	/**
	 * The possible steps to a tutorial.
	 *
	 */
	public enum TutorialStage {SpeedUp, Boost, Tilt, End}

	/**
	 * Counts the 2000-unit legs of stageProgress already passed. It is reset on each start.
	 */
	public static int stageCount = 0;
	public static CarSetup globalStats=new CarSetup();

	private TutorialStage stage;
	private TutorialWidget hudWidget;
	private GamePanel hud;
	private GameEntity pickupEntity;
	/**
	 * Milliseconds of unbroken boosting during SpeedUp.
	 */
	private long boostTimer = 0L;

	public TutorialGameMode()
	{
		super();

		modeName = "Single Tutorial Mode";
		modeId = 4;
	}

	private void setStage(TutorialStage stage)
	{
		// Setting the same stage again does nothing, so the pickup is spawned only once per entry
		// into Tilt.
		if(this.stage != stage)
		{
			this.stage = stage;

			hudWidget.setStage(stage);

			switch(this.stage)
			{
				case Tilt:
				{
					pickupEntity = world.createEntity(EntityCatalog.EntityKind.Pickup);

					// With velocity y 30 and the engine at y 100, the pickup sits at y 100 + 450 =
					// 550 and moves at y 10.
					Vector3 motoVelocity = car.velocity;
					Vector3 enginePosition = car.getEngineNode().getTranslation();

					Vector3 translation = Vector3.obtain();
					Vector3 velocity = Vector3.obtain();

					// The pickup is placed ahead of the engine by 15 × motoVelocity.y. The
					// collision world is stepped at once rather than waiting for the next frame.
					translation.set(enginePosition.x, enginePosition.y + 15.0f * motoVelocity.y, 0.0f);

					velocity.set(0.0f, motoVelocity.y - 20.0f, 0.0f);

					pickupEntity.place(GameEntity.Anchor.FRONT, translation, velocity);

					Vector3.recycle(velocity);
					Vector3.recycle(translation);

					collisionWorld.step();
						
					break;
				}
				case End:
				{
					world.removeEntity(pickupEntity);

					RacingActivity.playSound(SoundEffects.tutorialEndSound);

					break;
				}
			}
		}
	}

	private void configureRoad(boolean showRoad)
	{
		// Both branches apply the tutorial setup's speeds to the Motorcycle statics and to the
		// world.
		if(showRoad)
		{
			road.show();
		}
		else
		{
			road.hide();
			// Hiding the road also shows the HUD.
			GameController.getInstance().showHud();
		}

		Motorcycle.boostSpeed = Presets.tutorialSetup.power;
		Motorcycle.cruiseSpeed = Presets.tutorialSetup.speed;

		world.applySetup(Presets.tutorialSetup);
	}

	@Override
	public final void onUnload()
	{
		super.onUnload();

		hud.removeChild(hudWidget);
	}

	@Override
	public final void load()
	{
		super.load();

		hudWidget = new TutorialWidget();

		hud = (GamePanel)WindowManager.getInstance().loadWindow("GamePanel");

		hud.addChild(hudWidget);

		hudWidget.setSize(hud.getWidth(), hud.getHeight());
		hudWidget.onLayout();
	}

	@Override
	public final void start()
	{
		// The widget is reset before the stage is set, so the widget shows SpeedUp on a fresh
		// start.
		hudWidget.reset();
		setStage(TutorialStage.SpeedUp);

		RaceState.stageProgress = 0.0F;
		RaceState.distance = 0.0F;

		stageCount = 0;

		// Runs before super.start, so the world holds the tutorial setup when start's reset calls
		// world.reset.
		configureRoad(true);

		super.start();
	}

	@Override
	public final void update()
	{
		if(stage != TutorialStage.End)
		{
			super.update();

			if(GameController.getInstance().getState() == GameController.GameState.PLAYING)
			{
				// Each frame adds speed times frame seconds. Distance is also scaled by
				// BoostWidget.level + 1; for example, length 50, 0.02 s and level 2 give progress
				// +1 and distance +3.
				RaceState.stageProgress += car.velocity.length() * GameContext.engine.getStopwatch().getSeconds();
				RaceState.distance += car.velocity.length() * GameContext.engine.getStopwatch().getSeconds() * (BoostWidget.level + 1);
			}

			// The speed is truncated to an int.
			RaceState. speedKmh = (int)(car.velocity.length());

			// Thresholds are 2000, 4000, 6000 and so on. Crossing one bumps stageCount and hides
			// the road.
			if(RaceState.stageProgress > 2000.0f * (1 + stageCount))
			{
				stageCount += 1;

				configureRoad(false);
			}

			Stopwatch timer = GameContext.engine.getStopwatch();

			switch(stage)
			{
				case SpeedUp:
				{
					// RaceState.boosting must hold continuously for more than 500 ms; letting go
					// restarts the count.
					if(RaceState.boosting)
					{
						boostTimer += timer.getMillis();
					}
					else
					{
						boostTimer = 0;
					}

					if(boostTimer > 500)
					{
						setStage(TutorialStage.Boost);
					}

					break;
				}
				case Boost:
				{
					// Moves on once the boost widget reaches level 3 or more.
					if(BoostWidget.level >= 3)
					{
						setStage(TutorialStage.Tilt);
					}

					break;
				}
				case Tilt:
				{
					// Ends once the widget's static finished flag is set.
					if(TutorialWidget.finished)
					{
						setStage(TutorialStage.End);
					}

					break;
				}
			}
		}
	}
}
