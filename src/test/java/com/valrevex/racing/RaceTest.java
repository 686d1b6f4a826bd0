/*
 * Starts a race on a fresh profile and checks that the tutorial runs with its help sprites and
 * distance text. It then leaves through pause and menu, marks the tutorial done, and checks that
 * the next start runs the standard mode in the same controller.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gamemode.StandardMode;
import com.valrevex.racing.gamemode.TutorialMode;
import com.valrevex.racing.global.RaceState;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	@Test
	public void startRunsTheTutorialFirstThenTheStandardMode() throws Exception {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen)).run("tap play_a", "tap b_start_a");
		GameController race = GameController.getInstance();
		// The last printed screen must be the game scene with the tutorial's first help sprites
		// and the current distance, truncated, as the second text.
		assertTrue(screen.toString().endsWith("scene GameScene, windows: GamePanel\n"
				+ "  sprites: biaopan_bg pointer boost_bg L2 scores pause_a help_1 help_1_touch help_1_pointer\n  texts: \"x0\" \""
				+ (int) RaceState.distance + "\"\n"));
		assertTrue(race.getGameMode() instanceof TutorialMode && race.getState() == GameController.GameState.PLAYING);
		game.run("tap pause_a", "tap menu2_a");
		// Marks the tutorial as done directly rather than playing it through.
		SettingsStore.completeNoviceTutorial();
		game.run("tap b_start_a");
		assertEquals("GameScene", game.scene());
		assertTrue(race.getGameMode() instanceof StandardMode && race.getState() == GameController.GameState.PLAYING);
	}
}
