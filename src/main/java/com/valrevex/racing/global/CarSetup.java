/*
 * Holds one car setup: five part levels plus ratio, speed and power. copyFrom copies the levels
 * element by element, while the four-argument constructor keeps the passed array itself.
 */
package com.valrevex.racing.global;

public final class CarSetup {
	public int[] levels = new int[5];
	public float ratio, speed, power;

	public CarSetup() {}
	
	public CarSetup(int[] levels, float ratio, float speed, float power) {
		this.levels = levels;
		this.ratio = ratio;
		this.speed = speed;
		this.power = power;
	}
	
	public final void copyFrom(CarSetup setup) {
		for ( int i=0; i<5; ++i )
			this.levels[i] = setup.levels[i];
		this.ratio = setup.ratio;
		this.speed = setup.speed;
		this.power = setup.power;
	}
}
