/*
 * Pauses the tutorial race with back and by pausing the activity, and checks each time that the
 * distance stays frozen for 30 frames under the pause panel. It also checks resume, retry (which
 * starts lower and then rides past the old spot) and leaving through the menu button, which stops
 * the controller.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gamemode.GameMode;
import com.valrevex.racing.global.RaceState;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** In the first race (the tutorial: no traffic). */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	private final ByteArrayOutputStream screen = new ByteArrayOutputStream();

	/**
	 * Cuts the last "windows:" line out of the captured output, up to the sprites line after it.
	 */
	private String windows() {
		String s = screen.toString();
		return s.substring(s.lastIndexOf("windows:"), s.lastIndexOf("\n  sprites"));
	}

	@Test
	public void backPausesAndThePauseWindowResumesRetriesAndLeaves() throws Exception {
		Game game = new Game(new PrintStream(screen)).run("tap play_a", "tap b_start_a", "back");
		float d = RaceState.distance;
		game.run("frames 30");
		// Distance must not move in 30 paused frames.
		assertTrue(d == RaceState.distance && windows().equals("windows: GamePanel PausePanel"));
		game.run("tap resume_a");
		assertTrue(RaceState.distance > d + 500 && windows().equals("windows: GamePanel"));
		d = RaceState.distance;
		game.run("back", "tap retry_a");
		// Retry restarts the race, so the distance falls below the value taken before the pause.
		assertTrue(RaceState.distance < d && windows().equals("windows: GamePanel"));
		// The earlier moto stopped at d: the retried race rides past that spot.
		game.run("frames 60");
		assertTrue(RaceState.distance > d + 500 && ((GameMode) GameController.getInstance().getGameMode()).getState() == GameMode.GameState.Runing);
		// Pausing the activity must open the pause panel just as the back key does.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game.activity);
		d = RaceState.distance;
		game.run("frames 30");
		assertTrue(d == RaceState.distance && windows().equals("windows: GamePanel PausePanel"));
		game.run("tap menu2_a");
		assertEquals("SelectMotoScene", game.scene());
		assertEquals(GameController.GameState.STOP, GameController.getInstance().getState());
	}
}
