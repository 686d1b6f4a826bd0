/*
 * Maps material names to Material objects in one shared instance backed by a HashMap; replacement
 * follows from HashMap.put on the name.
 */
package com.valrevex.racing.racingengine.material;

import java.util.HashMap;

/** The loaded materials by name; a later material of the same name replaces the earlier one. */
public final class MaterialRegistry {
	private static final MaterialRegistry instance = new MaterialRegistry();
	private final HashMap<String, Material> materials = new HashMap<String, Material>();

	public static MaterialRegistry getInstance() { return instance; }

	/** A null material (a block that is not a material) is ignored. */
	public final void register(Material m) {
		if (m != null)
			materials.put(m.name, m);
	}

	/**
	 * Null when no material of that name was registered.
	 */
	public final Material findMaterial(String name) { return materials.get(name); }
}
