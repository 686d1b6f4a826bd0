/*
 * Plays the tutorial through its help stages by holding, waiting and tilting, and reads the last
 * printed sprite line after each step. The end stage pauses the mode and ignores back; only level
 * tilt and the start button finish the tutorial and resume the race.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gamemode.GameMode;
import com.valrevex.racing.gamemode.TutorialMode;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private final ByteArrayOutputStream screen = new ByteArrayOutputStream();

	/** The visible sprites of the top window in the last screen. */
	private String sprites() {
		String s = screen.toString();
		return s.substring(s.lastIndexOf("sprites:"), s.lastIndexOf("\n  texts"));
	}

	@Test
	public void holdBoostAndTiltLeadToTheEndWhoseButtonFinishesTheTutorial() throws Exception {
		Game game = new Game(new PrintStream(screen)).run("tap play_a", "tap b_start_a", "frames 30");
		assertTrue(sprites().endsWith("pause_a help_1 help_1_touch help_1_pointer"));
		// Holding for 20 frames moves the help on to its second stage; 180 frames more bring the
		// tilt stage.
		game.run("hold 240 500", "frames 20");
		assertTrue(sprites().endsWith("pause_a help_2"));
		game.run("frames 180");
		assertTrue(sprites().endsWith("pause_a help3_bg help_3 line phone_new"));
		game.run("release", "tilt 3");
		TutorialMode mode = (TutorialMode) GameController.getInstance().getGameMode();
		// Reaching the end pauses the mode, and the tutorial is not yet marked done.
		assertTrue(sprites().endsWith("pause_a b_start_a") && mode.getState() == GameMode.GameState.Pause);
		assertFalse(SettingsStore.isNoviceTutorial());
		game.run("back");
		// Back changes nothing at this stage.
		assertTrue(sprites().endsWith("pause_a b_start_a") && mode.getState() == GameMode.GameState.Pause);
		game.run("tilt 0", "tap b_start_a");
		// Only start finishes the tutorial, marking it done and leaving tutorial mode.
		assertTrue(SettingsStore.isNoviceTutorial() && !mode.isTutorialActive());
		assertTrue(sprites().endsWith("scores pause_a") && mode.getState() == GameMode.GameState.Runing);
	}
}
