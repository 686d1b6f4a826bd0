/*
 * Creates a SoundPoolManager from two sounds under Robolectric. The shadow SoundPool checks that
 * playing one sound plays only its own raw resource.
 */
package com.valrevex.racing.racingengine.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.motogame.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolManagerTest {
	@Test
	public void playsTheSampleLoadedForTheSound() {
		Sound crash = new Sound(R.raw.snd_crash_short, true), gear = new Sound(R.raw.snd_geardown, false);
		SoundPoolManager m = SoundPoolManager.create(RuntimeEnvironment.getApplication(), new Sound[] {crash, gear});
		m.play(gear);
		// m.pool is read directly so shadowOf can see which resource ids were played. crash was
		// passed to create as well, so its resource must not show as played.
		assertTrue(shadowOf(m.pool).wasResourcePlayed(R.raw.snd_geardown));
		assertFalse(shadowOf(m.pool).wasResourcePlayed(R.raw.snd_crash_short));
	}
}
