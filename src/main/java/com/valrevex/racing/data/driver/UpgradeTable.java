package com.valrevex.racing.data.driver;

/**
 * Prices for vehicle upgrades.
 * 
 */
public final class UpgradeTable {
	/**
	 * The reward is ten per level, so level 3 gives 30.
	 */
	public static int toReward(int upgradeLevel) {
		return upgradeLevel * 10;
	}

	/** 赛车升级价格. */
	private int[] prices = new int[] { 100, 1000, 2000, 3000, 4000 };

	private static UpgradeTable instance = new UpgradeTable();

	private UpgradeTable() {
	}

	/**
	 * @return the shared {@link UpgradeTable} instance
	 */
	public static UpgradeTable getInstance() {
		return instance;
	}
}
