/*
 * Immutable store entry of type, count and price. The label constructor always gives type Gem, and
 * the type constructor leaves the label empty.
 */
package com.valrevex.racing.data.store;

/**
 * Represents an item available for in store purchase.
 * 
 */
public final class StoreItem {
	public enum ItemType {
		Stamina, Coin, Gem
	}

	/** Number of items. */
	private int count;

	private String label;

	private ItemType type;

	/** 购买物品的价格. */
	private int value;

	public StoreItem(ItemType type, int count, int value) {
		this.type = type;
		this.label = "";
		this.count = count;
		this.value = value;
	}

	public StoreItem(String label, int count, int value) {
		this.type = ItemType.Gem;
		this.label = label;
		this.count = count;
		this.value = value;
	}

	public final ItemType getType() {
		return this.type;
	}

	public final int getValue() {
		return this.value;
	}

	public final int getCount() {
		return this.count;
	}
}
