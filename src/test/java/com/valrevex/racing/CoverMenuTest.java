/*
 * Taps the music icon twice, first turning sound off and then on, and checks the static RaceState
 * flag, the saved preference and the printed sound line each time. Then it sends share, rate and
 * the back key, and each one must leave its own name as the ad manager's last request while the
 * cover scene stays shown.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.sizgames.superads.SuperAdsManager;
import com.valrevex.racing.global.RaceState;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music turns sound off and on (saved, icon swaps); share, rate and back reach the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoverMenuTest {
	@Test
	public void menuButtons() throws Exception {
		var screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen, true));
		SharedPreferences config = game.activity.getSharedPreferences("config", 0);
		// The first pass taps music_01, which turns sound off; the second taps music_02, which
		// turns it back on.
		for (boolean on : new boolean[] {false, true}) {
			screen.reset();
			game.run("tap " + (on ? "music_02" : "music_01"));
			assertEquals(on, RaceState.soundEnabled);
			// The default passed is the opposite of the expected value, so the assertion only
			// passes if the value was written.
			assertEquals(on, config.getBoolean("sound_enabled", !on));
			assertTrue(screen.toString().contains("play_a " + (on ? "music_01" : "music_02") + "\n"));
		}
		for (String ad : new String[] {"share", "rate", "exit"}) {
			// Exit has no button here: the back key is what makes the "exit" request.
			game.run(ad.equals("exit") ? "back" : "tap " + ad);
			assertEquals(ad, SuperAdsManager.lastRequest);
		}
		assertEquals("CoverScene", game.scene());
	}
}
