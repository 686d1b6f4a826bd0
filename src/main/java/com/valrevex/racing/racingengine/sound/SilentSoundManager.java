/*
 * Lets callers play and stop sounds without checking for sound support; nothing is kept or played.
 */
package com.valrevex.racing.racingengine.sound;

/** The controller of a device that cannot play sound: every call does nothing. */
public final class SilentSoundManager implements SoundController {
	@Override
	public void play(Sound sound) {
	}

	@Override
	public void stopAll() {
	}

	@Override
	public void pause() {
	}
}
