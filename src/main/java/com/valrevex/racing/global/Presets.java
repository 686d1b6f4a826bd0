/*
 * Fixed setups: stages index 0 is easySetup and index 1 is hardSetup, while the tutorial uses its
 * own setup with all levels zero.
 */
package com.valrevex.racing.global;

public final class Presets {
	public static final CarSetup easySetup = new CarSetup(new int[]{0, 1, 1, 1, 0}, 0.1f, 60, 100);
	public static final CarSetup hardSetup = new CarSetup(new int[]{1, 1, 1, 1, 1}, 0.2f, 70, 120);
	public static final CarSetup tutorialSetup = new CarSetup(new int[]{0, 0, 0, 0, 0}, 0.0f, 60, 100);
	
	public static final CarSetup[] stages = new CarSetup[]{easySetup, hardSetup};
}
