package com.valrevex.racing.gameentity;

/** The kinds of traffic and what each looks like. */
public final class EntityCatalog {
	/** A CarSetup's levels are indexed by ordinal: how many of each kind drive ahead of the moto. */
	public enum EntityKind { Taxi, Sedan, Suv, Pickup, Truck }

	/** The textures of each kind (carPaths); a vehicle takes one of them. */
	static final String[][] TEXTURES = { { "TAXI", "sanxiangche_taxi" },
			{ "sanxiangche_bai", "sanxiangche_paochei" }, { "suv_lv", "suv_zi", "suv_lan" },
			{ "Pickup_qing", "Pickup_huang", "Pickup_cheng" }, { "wood" } };

	/** Width (x), length (y) and height (z) of each kind, in scene units. */
	static final float[][] SIZES = { { 90, 200, 70 }, { 90, 210, 65 }, { 100, 220, 90 },
			{ 100, 230, 80 }, { 110, 320, 120 } };
}
