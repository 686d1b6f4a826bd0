/*
 * Singleton holding the player's coins, gems, stamina and owned cars. load restores persisted
 * values, decodes the car bitmask and adds stamina for time passed. Mutators write the new values
 * back through SettingsStore and post bus message 12. buyCar also posts 13 and clearPendingReward
 * posts 14.
 */
package com.valrevex.racing.data.driver;

import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.gameentity.MotoType;
import com.valrevex.racing.gameentity.MotoTypes;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;

import java.util.ArrayList;

/**
 * Manages information about the player.
 * 
 */
public final class PlayerProfile {

	private static PlayerProfile instance = new PlayerProfile();

	/**
	 * Holds car id 0 from construction, until load replaces the list from the bitmask.
	 */
	protected ArrayList<Integer> ownedCarIds;

	protected int gems;

	protected int stamina;

	protected int pendingReward;

	protected long lastStaminaTime = -1L;

	protected int coins = 1000000;

	public PlayerProfile() {
		this.ownedCarIds = new ArrayList<Integer>();
		this.ownedCarIds.add(Integer.valueOf(0));
	}

	public static PlayerProfile getInstance() {
		return instance;
	}

	/**
	 * Saves the new stamina together with the current time in seconds, which becomes the base for
	 * the next regeneration check in load.
	 */
	private void addStamina(int diff) {
		this.stamina += diff;
		this.lastStaminaTime = System.currentTimeMillis() / 1000;
		SettingsStore.saveStrength(this.stamina, this.lastStaminaTime);
		MessageBus.getInstance().post(12);
	}

	public static void reset() {
	}

	public final void addCoins(int amount) {
		coins += amount;
		SettingsStore.setCoinCount(coins);
	}
    
	//加载完成的赛车PROFILE
	public final void load(int coins, int carId, int gems, int stamina, long lastTime) {
		this.coins = coins;//拥有的金钱
		this.ownedCarIds.clear();//拥有的赛车
		// Bit id of carId marks car id as owned. For example, carId 5 (binary 101) gives cars 0
		// and 2.
		for (int id = 0; id < MotoTypes.COUNT; id++) {
			if (((int) MathUtil.pow(2f, id) & carId) != 0)
				this.ownedCarIds.add(id);
		}
		this.gems = gems;//水晶
		this.stamina = stamina;//体力
		this.lastStaminaTime = lastTime;
		// 每600秒恢复一点体力, 最多到10
		long now = System.currentTimeMillis() / 1000L;
		// For example, stamina 7 with 2000 seconds passed gives count 3, so stamina reaches 10.
		// Count 5 from the same stamina is capped by adding only 3.
		if (this.stamina < 10 && this.lastStaminaTime < now) {
			int count = (int) ((now - this.lastStaminaTime) / 600L);
			if (count > 0) {
				if (this.stamina + count <= 10)
					addStamina(count);
				else
					addStamina(10 - this.stamina);
			}
		}
	}

	public final int getCoins() {
		return coins;
	}

	public final void addGems(int amount) {
		gems += amount;
		SettingsStore.setCrystalCount(gems);
		MessageBus.getInstance().post(12);
	}

	public final int getGems() {
		return gems;
	}

	public final boolean hasCar(int carId) {
		for (Integer id : ownedCarIds) {
			if (id.intValue() == carId)
				return true;
		}
		return false;
	}

	public final int getPendingReward() {
		return pendingReward;
	}

	public final void buyCar(int carId) {
		ownedCarIds.add(carId);
		MotoType type = MotoModelCache.getType(carId);
		// The type's loaded flag decides whether the price is taken from gems or from coins.
		if (type.loaded)
			gems -= type.price;
		else
			coins -= type.price;
		SettingsStore.setCoinCount(coins);
		SettingsStore.setCrystalCount(gems);
		// Rebuilds the whole bitmask from the list. For example, owned {0, 2} gives 1 | 4 = 5. A
		// repeated id sets the same bit, so it leaves the mask unchanged.
		int value = 0;
		for (Integer i : ownedCarIds)
			value |= (int) MathUtil.pow(2f, i);
		SettingsStore.setCarOwn(value);
		MessageBus.getInstance().post(12);
		MessageBus.getInstance().post(13);
	}

	public final int getStamina() {
		return stamina;
	}

	public final void clearPendingReward() {
		this.pendingReward = 0;

		MessageBus.getInstance().post(14);
	}
}
