/*
 * Holds the fixed data for one motorcycle type as public fields filled by the constructor, with
 * loaded always starting false. Motorcycle reads handling to scale throttle input and acceleration
 * as the gain while in GearUp. It uses topSpeed as the slowdown rate in GearNormal and
 * textureNames as the frames of the wheel flame animation.
 */
package com.valrevex.racing.gameentity;

public final class MotoType {
	public int id;
	public String dataPath;
	public String displayName;
	public int price;

	// ui
	public boolean loaded;

	// rendering
	public String modelName;
	public String[] textureNames;

	// props
	public int flameStartFrame, flameEndFrame;

	public float topSpeed, acceleration, handling;
	
	public int level;
	
	public MotoType(int id, String dataPath, String displayName, int price,
			String modelName, String[] textureNames, int flameStartFrame,
			int flameEndFrame, float topSpeed, float acceleration,
			float handling, int level) {
		super();
		this.id = id;
		this.dataPath = dataPath;
		this.displayName = displayName;
		this.price = price;
		this.loaded = false;
		this.modelName = modelName;
		this.textureNames = textureNames;
		this.flameStartFrame = flameStartFrame;
		this.flameEndFrame = flameEndFrame;
		this.topSpeed = topSpeed;
		this.acceleration = acceleration;
		this.handling = handling;
		this.level = level;
	}
}
