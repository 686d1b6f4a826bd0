// A plain stand-in for the gamepromote cross-promotion library: promotes nothing.
package com.gamepromote;

public final class PromoteManager {
	public static boolean initialized;

	public static void init() {
		initialized = true;
	}
}
