/*
 * Creates every sound effect once as a shared static Sound from a raw resource. The click,
 * overtake, tutorial-end and crash sounds pass true as the second argument, and the gear sounds
 * pass false.
 */
package com.valrevex.racing.global;

import com.motogame.app.R;
import com.valrevex.racing.racingengine.sound.Sound;

public final class SoundEffects {
	public static final Sound clickSound = new Sound(R.raw.snd_clicknormal, true);
	public static final Sound engineClickSound = new Sound(R.raw.snd_clickengine, true);
	public static final Sound overtakeSound = new Sound(R.raw.snd_overtake, true);

	public static final Sound tutorialEndSound = new Sound(R.raw.snd_tutorial_end, true);
	public static final Sound crashSound = new Sound(R.raw.snd_crash_short, true);
	public static final Sound gearUpSound = new Sound(R.raw.snd_gearup_short, false);
	public static final Sound gearNormalSound = new Sound(R.raw.snd_gearnormal_short, false);
	public static final Sound gearDownSound = new Sound(R.raw.snd_geardown, false);

	/**
	 * Lists each of the eight sounds above once, in its own order.
	 */
	public static final Sound[] allSounds = {clickSound, overtakeSound, gearDownSound, gearUpSound, gearNormalSound, crashSound, engineClickSound, tutorialEndSound};
}
