/*
 * Runs the endless standard race. Each update adds the car's travelled distance to the shared
 * RaceState progress and score. When progress passes the next threshold, the stage rises and
 * loadStage applies a faster setup to the Motorcycle statics and the world. The first two stages
 * copy preset setups, and later stages keep raising the copied one.
 */
package com.valrevex.racing.gamemode;

import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.data.driver.UpgradeTable;
import com.valrevex.racing.gameentity.Motorcycle;
import com.valrevex.racing.global.CarSetup;
import com.valrevex.racing.global.Presets;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.ui.widget.BoostWidget;

public final class StandardMode extends GameMode {
	/**
	 * Set once the score first beats the stored best, so the new-record notice shows at most once
	 * per reset.
	 */
	private boolean goalReached;
	
	private int stage = 0;
	private CarSetup setup = new CarSetup();
	
	public StandardMode() {
		this.modeName = "Standard Mode";
		this.modeId = 0;
	}
	
	private void loadStage(boolean first)
	{
		if ( first ) {
			road.restart();
		} else {
			road.advance();
			GameController.getInstance().showHud();
		}
		if ( stage < Presets.stages.length ) {
			// The boost speed also includes getLevelBoost(), so it is set again on every stage load.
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
			
			// From stage 2 on, the setup copied from hardSetup grows each stage: stage 2 gives
			// speed 80 and power 140, plus the level boost.
			this.setup.ratio += 0.1;
			this.setup.power += 20;
			this.setup.speed += 10;
			Motorcycle.boostSpeed = this.setup.power + getLevelBoost();
			Motorcycle.cruiseSpeed = this.setup.speed;
			this.world.applySetup(this.setup);
		}
		GameController.getInstance().level = this.stage;
	}
	
	@Override
	public final float getCruiseSpeed() {
		return this.setup.speed;
	}
	
	@Override
	public final void reset() {
		RaceState.stageProgress = 0;
		RaceState.distance = 0;
		this.stage = 0;
		this.goalReached = false;
		this.loadStage(true);
		
		super.reset();
	}
	
	@Override
	protected final void updateEntities() {
		super.updateEntities();
		// after updating physics
		
		float travelledKm = this.car.velocity.length() * GameContext.engine.getStopwatch().getHours();
		RaceState.stageProgress += 1000*travelledKm;
		
		int level = PlayerProfile.getInstance().getPendingReward();
		float reward = UpgradeTable.getInstance().toReward(level)/100.f;

		// Score scales with boost level and the pending reward percent: 0.01 km at boost level 2
		// with a reward of 50 gives 0.01*3600*3*1.5 = 162.
		RaceState.distance += travelledKm * 60 * 60 * (BoostWidget.level+1) * (reward+1);
		
		if (!this.goalReached && RaceState.distance > SettingsStore.getBestScore()) {
			this.panel.showNewRecord();
			this.goalReached = true;
		}
		
		RaceState.speedKmh = (int)this.car.velocity.length();
		
		// advance levels
		
		if ( RaceState.stageProgress > 555.55554f * (stage + 1.0f) ) {
			stage++;
			loadStage(false);
		}
		
	}
	
}
