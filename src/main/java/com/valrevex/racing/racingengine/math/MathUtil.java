/*
 * Static-only helpers: float casts of java.lang.Math results, a uniform random float drawn from
 * one shared Random, and power-of-two tests.
 */
package com.valrevex.racing.racingengine.math;

import java.util.Random;

/**
 * Float shortcuts for java.lang.Math, and power-of-two helpers.
 */
public final class MathUtil {

	private static final Random random = new Random();

	private MathUtil() {
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static float floor(float v) {
		return (float) Math.floor(v);
	}

	public static float pow(float a, float b) {
		return (float) Math.pow(a, b);
	}

	public static float tan(float radians) {
		return (float) Math.tan(radians);
	}

	public static float atan(float v) {
		return (float) Math.atan(v);
	}

	/** Uniform in [0, 1). */
	public static float random() {
		return random.nextFloat();
	}

	public static boolean isPowerOfTwo(int n) {
		// n & (n - 1) clears the lowest set bit, so only a single set bit leaves 0, e.g. 8 & 7 = 0
		// but 12 & 11 = 8; n > 0 rules out 0 and negatives.
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** Smallest power of two not below n, e.g. 100 gives 128 and 64 gives 64. */
	public static int nextPowerOfTwo(int n) {
		// For n of 1 or less the loop never runs and 1 is returned.
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}
}
