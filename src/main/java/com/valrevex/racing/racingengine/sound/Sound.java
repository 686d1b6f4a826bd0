/*
 * Immutable; resourceId is package-visible so the controllers here can load and look up its
 * sample.
 */
package com.valrevex.racing.racingengine.sound;

/** A sound effect: its raw resource id, and whether it may play over sounds already playing. */
public final class Sound {
	final int resourceId;
	private final boolean canOverlap;

	public Sound(int resourceId, boolean canOverlap) {
		this.resourceId = resourceId;
		this.canOverlap = canOverlap;
	}

	public boolean canOverlap() {
		return canOverlap;
	}
}
