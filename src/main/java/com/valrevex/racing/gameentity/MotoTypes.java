/*
 * Defines the six motorcycle types and the TYPES array that MotoModelCache and Motorcycle index
 * into. A type's index is its position in TYPES, which here is always its id minus one. The
 * numbers in dataPath and modelName do not follow that order, so HORNET at index 2 loads
 * group_moto05.
 */
package com.valrevex.racing.gameentity;

public final class MotoTypes {

	public static MotoType HURRICANE = new MotoType(1, "data/group_moto01.data",
			"Hurricane", 0, "Group_moto01", new String[] { "lansehuoyan01",
					"lansehuoyan02" }, 1, 2, 10f, 5f, 5f, 3);

	public static MotoType GIANT = new MotoType(2, "data/group_moto02.data",
			"Giant", 5000, "Group_moto02", new String[] { "lansehuoyan01",
					"lansehuoyan02" }, 14, 15, 15f, 5f, 5f, 4);

	public static MotoType HORNET = new MotoType(3, "data/group_moto05.data",
			"Hornet", 50000, "Group_moto05", new String[] { "zisehuoyan01",
					"zisehuoyan02" }, 15, 16, 20f, 7f, 7f, 5);

	public static MotoType LIGHTNING = new MotoType(4, "data/group_moto04.data",
			"Lightning", 100000, "Group_moto04", new String[] { "huoyan_01",
					"huoyan_02", "huoyan_03" }, 17, 18, 20f, 9f, 5f, 6);

	public static MotoType PHANTOM = new MotoType(5, "data/group_moto03.data",
			"Phantom", 200000, "Group_moto03", new String[] { "lansehuoyan01",
					"lansehuoyan02" }, 13, 14, 30f, 8f, 5f, 7);

	public static MotoType SLIVER = new MotoType(6, "data/group_moto06.data",
			"Sliver", 500000, "Group_moto06", new String[] { "zisehuoyan01",
					"zisehuoyan02" }, 16, 17, 35f, 10f, 6f, 8);

	/**
	 * Reordering this array changes which type every cached or passed index refers to, and COUNT
	 * is taken from its length.
	 */
	public static MotoType[] TYPES = new MotoType[] { HURRICANE, GIANT, HORNET,
			LIGHTNING, PHANTOM, SLIVER };

	public static int COUNT = TYPES.length;
}
