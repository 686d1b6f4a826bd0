/*
 * Opens the moto selection and checks that the current model turns on its own over ten frames. It
 * then taps b_you six times and b_zuo once, and after each tap compares the loaded index and the
 * printed name, speed and start or price with the matching MotoTypes entry. Back returns to the
 * cover scene.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.gameentity.MotoTypes;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play opens the selection, the moto turning; next (wrapping) and previous show name, stats, price or start; back. */
@RunWith(RobolectricTestRunner.class)
public class MotoSelectionTest {
	@Test
	public void cycleMotos() throws Exception {
		var screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen, true)).run("tap play_a");
		assertEquals("SelectMotoScene", game.scene());
		var cache = MotoModelCache.getInstance();
		float turn = cache.getCurrentModel().getRotation().y;
		game.run("frames 10");
		// The y rotation must have changed by more than 1e-4 after ten frames.
		assertNotEquals(turn, cache.getCurrentModel().getRotation().y, 1e-4f);
		for (int i = 1; i <= 7; i++) {
			// The expected index: taps 1 to 5 give 1 to 5, the sixth b_you wraps 6 % 6 to 0, and
			// the b_zuo tap from 0 goes back to 5.
			int k = i < 7 ? i % 6 : 5;
			screen.reset();
			game.run(i < 7 ? "tap b_you" : "tap b_zuo");
			var t = MotoTypes.TYPES[k];
			String s = screen.toString();
			assertEquals(k, cache.getLoadedIndex());
			assertTrue(s.contains("texts: \"" + t.displayName + "\"") && s.contains("#212121#" + t.topSpeed + "\""));
			// Only index 0 shows the start button; every other moto shows unlock with its price.
			assertTrue(k == 0 ? s.contains(" b_start_a ") : s.contains("btn_unlock") && s.contains("#C90101#" + t.price + "\""));
		}
		game.run("tap back_a");
		assertEquals("CoverScene", game.scene());
	}
}
