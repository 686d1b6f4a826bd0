/*
 * Implemented by SoundPoolManager and SilentSoundManager; callers holding this interface can use
 * either.
 */
package com.valrevex.racing.racingengine.sound;

/** Plays sound effects. */
public interface SoundController {
	void play(Sound sound);

	/** Stops every sound that is playing. */
	void stopAll();

	/** Pauses what is playing, as the surface goes to the background. */
	void pause();
}
