/*
 * Fixed store offers in three public arrays of five items each. Stamina and coin packs are built
 * from an item type and two numbers, and crystal packs from a string id and two numbers.
 */
package com.valrevex.racing.global;

import com.valrevex.racing.data.store.StoreItem;

public final class StorePacks {
	/**
	 * The arrays are not final, so code elsewhere can replace a whole list.
	 */
	public static StoreItem[] staminaPacks = {
		new StoreItem(StoreItem.ItemType.Stamina, 10, 5),
		new StoreItem(StoreItem.ItemType.Stamina, 20, 9),
		new StoreItem(StoreItem.ItemType.Stamina, 50, 18),
		new StoreItem(StoreItem.ItemType.Stamina, 100, 30),
		new StoreItem(StoreItem.ItemType.Stamina, 200, 50)
	};
	
	public static StoreItem[] coinPacks = {
		new StoreItem(StoreItem.ItemType.Coin, 540, 3000),
		new StoreItem(StoreItem.ItemType.Coin, 720, 4000),
		new StoreItem(StoreItem.ItemType.Coin, 9000, 5000),
		new StoreItem(StoreItem.ItemType.Coin, 24000, 10000),
		new StoreItem(StoreItem.ItemType.Coin, 45000, 15000)
	};
	
	public static StoreItem[] crystalPacks = {
		new StoreItem("crystal1", 20000, 199),
		new StoreItem("crystal2", 75000, 499),
		new StoreItem("crystal3", 200000, 999),
		new StoreItem("crystal4", 500000, 1499),
		new StoreItem("crystal5", 2000000, 1999)
	};

}
