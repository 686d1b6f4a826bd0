/*
 * Runs a guided tutorial that turns into the standard race once finishTutorial is called. While
 * the tutorial is active, every stage uses the tutorial setup and progress is counted in seconds.
 * The phase moves from SpeedUp to Boost, Tilt and End as the player holds boost, fills the boost
 * widget and finishes the tilt step, and setPhase updates the widget and spawns or removes the
 * pickup. Afterwards loadStage and updateEntities follow the standard rules. load() must run
 * before reset() or setPhase, since both use the tutorial widget that onUnload drops.
 */
package com.valrevex.racing.gamemode;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.data.driver.UpgradeTable;
import com.valrevex.racing.gameentity.EntityCatalog.EntityKind;
import com.valrevex.racing.gameentity.GameEntity;
import com.valrevex.racing.gameentity.Motorcycle;
import com.valrevex.racing.gamemode.TutorialGameMode.TutorialStage;
import com.valrevex.racing.global.CarSetup;
import com.valrevex.racing.global.Presets;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.ui.widget.BoostWidget;
import com.valrevex.racing.ui.widget.TutorialWidget;

public final class TutorialMode extends GameMode {
	/**
	 * Only finishTutorial changes this, to false, so an instance leaves the tutorial once and does
	 * not return.
	 */
	private boolean tutorialActive = true;
	private TutorialWidget tutorialWidget;
	private TutorialGameMode.TutorialStage phase;
	private GameEntity pickupEntity;

	/**
	 * Milliseconds of unbroken boosting during the SpeedUp phase.
	 */
	private long boostTimer = 0;
	
	private int stage = 0;
	private CarSetup setup = new CarSetup();
	private boolean goalReached;
	public TutorialMode() {
		this.modeName = "Tutorial Mode";
		this.modeId = 2;
	}
	
	private void setPhase(TutorialStage p)
	{
		// Repeated calls with the current phase do nothing, so the pickup is spawned and the end
		// sound played once per entry into a phase.
		if ( this.phase != p )
		{
			this.phase = p;
			this.tutorialWidget.setStage(this.phase);
			switch ( this.phase ) {
			case Tilt:
				// place a pickup ahead of the car
				this.pickupEntity = this.world.createEntity(EntityKind.Pickup);
				Vector3 motoVelocity = this.car.velocity;
				Vector3 motoPosition = this.car.getBody().position;
				Vector3 position = Vector3.obtain();
				Vector3 velocity = Vector3.obtain();
				// The pickup starts 15 times the car's y velocity ahead and moves 20 slower: a car
				// at y 100 going 30 puts it at y 550 moving 10.
				position.set(
					motoPosition.x,
					motoPosition.y + 15*motoVelocity.y,
					0);
				velocity.set(0, motoVelocity.y-20, 0);
				this.pickupEntity.place(
					GameEntity.Anchor.FRONT, position, velocity);
				// position and velocity came from Vector3.obtain(). Keep no reference to them after
				// they are freed.
				Vector3.recycle(velocity);
				Vector3.recycle(position);
				this.collisionWorld.step();
				break;
			case End:
				this.world.removeEntity(this.pickupEntity);
				RacingActivity.playSound(
						SoundEffects.tutorialEndSound);
				this.setState(GameState.Pause);
				RacingActivity.stopSound();
				break;
			default:
				break;
			}
		}
	}

	private void loadStage(boolean first)
	{
		if ( this.tutorialActive ) {
			if ( first ) {
				road.restart();
			} else {
				road.advance();
				GameController.getInstance().showHud();
			}
			// While the tutorial runs, the stage index is ignored and the level in GameController
			// is not updated.
			Motorcycle.boostSpeed = Presets.tutorialSetup.power;
			Motorcycle.cruiseSpeed = Presets.tutorialSetup.speed;
			this.world.applySetup(Presets.tutorialSetup);
		} else {
			if ( first ) {
				road.restart();
			} else {
				road.advance();
				GameController.getInstance().showHud();
			}
			if ( stage < Presets.stages.length ) {
				Motorcycle.boostSpeed = Presets.stages[stage].power + getLevelBoost();
				Motorcycle.cruiseSpeed = Presets.stages[stage].speed;
				this.world.applySetup(Presets.stages[stage]);
				
				this.setup.copyFrom(Presets.stages[stage]);
			} else {
				// past the preset stages: upgrade one random part until stage 40, then keep raising the stats
				if ( stage < 40 ) {
					int sel = (int)(5 * MathUtil.random());
					this.setup.levels[sel]++;
				}
				
				this.setup.ratio += 0.1;
				this.setup.power += 20;
				this.setup.speed += 10;
				Motorcycle.boostSpeed = this.setup.power + getLevelBoost();
				Motorcycle.cruiseSpeed = this.setup.speed;
				this.world.applySetup(this.setup);
			}
			GameController.getInstance().level = this.stage;
		}
	}

	@Override
	public final void onUnload() {
		super.onUnload();
		this.panel.removeChild(this.tutorialWidget);
		this.tutorialWidget = null;
	}
	
	@Override
	public final float getCruiseSpeed() {
		// Tutorial stages report a cruise speed of zero rather than the tutorial setup's speed.
		return this.tutorialActive ? 0 : this.setup.speed;
	}
	
	@Override
	public final void load() {
		super.load();

		// The widget is created and added to the panel on the first load after each unload. Its
		// size is redone on every load.
		if (this.tutorialWidget == null) {
			this.tutorialWidget = new TutorialWidget();
			this.panel.addChild(this.tutorialWidget);
		}
		this.tutorialWidget.setSize(this.panel.getWidth(), this.panel.getHeight());
		this.tutorialWidget.layout();
	}
	
	@Override
	public final void reset() {
		// Needs tutorialWidget, so load() must have run since the last onUnload. Going back to
		// SpeedUp from any other phase restarts the tutorial steps.
		if ( this.tutorialActive ) {
			this.tutorialWidget.reset();
			this.setPhase(TutorialStage.SpeedUp);
		}
		
		RaceState.stageProgress = 0;
		RaceState.distance = 0;
		this.stage = 0;
		this.goalReached = false;
		this.loadStage(true);
		
		super.reset();
	}
	
	@Override
	public final void updateEntities() {
		super.updateEntities();
		
		if ( this.tutorialActive ) {
			if ( this.phase != TutorialStage.End ) {
				// Tutorial progress uses seconds, not the hours times 1000 of the race branch, and
				// stops once the End phase is reached.
				RaceState.stageProgress += this.car.velocity.length() * GameContext.engine.getStopwatch().getSeconds();
				RaceState.distance += (this.car.velocity.length() * GameContext.engine.getStopwatch().getSeconds()) * (BoostWidget.level+1);
				RaceState.speedKmh = (int)this.car.velocity.length();
				
				// advance levels
				
				if ( RaceState.stageProgress > ((stage+1)*1000.0f /0.5f) ) {
					stage++;
					loadStage(false);
				}
				
				Stopwatch sw = GameContext.engine.getStopwatch();

				switch ( this.phase )
				{
				case SpeedUp:
					// The boost must be held past 500 ms without a break. Any update without it
					// starts the count again.
					if ( RaceState.boosting )
						this.boostTimer += sw.getMillis();
					else
						this.boostTimer = 0;
					// At 16 ms per update, 32 unbroken boosting updates are needed, since 31 give
					// only 496.
					if ( this.boostTimer > 500 )
					{
						this.setPhase(TutorialStage.Boost);
					}
					break;
				case Boost:
					// Reaching boost level 3 or more moves on to the tilt step, which places the
					// pickup.
					if ( BoostWidget.level >= 3 )
						this.setPhase(TutorialStage.Tilt);
					break;
				case Tilt:
					if ( TutorialWidget.finished )
					{
						this.setPhase(TutorialStage.End);
					}
					break;
				default:
					break;
				}
			}
		} else {
			// After the tutorial, progress and score grow only while the controller is PLAYING,
			// yet the speed and the stage check below run in every state.
			if ( GameController.getInstance().getState() == GameController.GameState.PLAYING )
			{
				float travelledKm = this.car.velocity.length() * GameContext.engine.getStopwatch().getHours();
				RaceState.stageProgress += 1000*travelledKm;
	
				int level = PlayerProfile.getInstance().getPendingReward();
				float reward = UpgradeTable.getInstance().toReward(level)/100.f;
		
				RaceState.distance += travelledKm * 60 * 60 * (BoostWidget.level+1)* (reward+1);
				
				if (!this.goalReached && RaceState.distance > SettingsStore.getBestScore()) {
					this.panel.showNewRecord();
					this.goalReached = true;
				}
			}

			RaceState.speedKmh = (int)this.car.velocity.length();
			
			// advance levels
			
			if ( RaceState.stageProgress > 555.55554f * (stage + 1.0f) ) {
				stage++;
				loadStage(false);
			}
		}
	}
	
	/**
	 * Leaves tutorial mode for good, records that the tutorial was completed and starts the run;
	 * later loadStage calls use the standard stage setups.
	 */
	public final void finishTutorial()
	{
		this.tutorialActive = false;
		SettingsStore.completeNoviceTutorial();
		this.setState(GameState.Runing);
		RacingActivity.playSound(
				SoundEffects.gearNormalSound);
		this.start();
	}

	public final boolean isTutorialActive() {
		return this.tutorialActive;
	}

}
