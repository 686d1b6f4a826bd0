/*
 * Crashes a standard-mode race by tilting hard, checks that the crash state comes before the
 * game-over window, and then checks the coins, the best score and the printed window after 140
 * frames. It continues back to the selection and leaves a second game-over window with close. A
 * last race is paused and resumed right after its crash to check that the crash's pending game
 * over does not end the next race.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.gamemode.GameMode;
import com.valrevex.racing.global.RaceState;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** A hard tilt steers the moto into the collision world's bounds at the road's edge. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
	@Test
	public void crashThenGameOver() throws Exception {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen));
		// Finishing the tutorial makes start run the standard mode; a best score of 1 lets any
		// real distance replace it.
		SettingsStore.completeNoviceTutorial();
		SettingsStore.setBestScore(1);
		game.run("tap play_a", "tilt 5", "tap b_start_a");
		assertEquals(GameMode.GameState.Crash, ((GameMode) GameController.getInstance().getGameMode()).getState());
		// Right after the crash the game-over window is not shown yet.
		assertFalse(screen.toString().contains("GameOver"));
		int coins = PlayerProfile.getInstance().getCoins();
		game.run("frames 140");
		// Coins won are distance to the power 1.5 over 10000, truncated: a distance of 3000 gives
		// about 164317 / 10000, so 16.
		int score = (int) RaceState.distance, won = (int) (Math.pow(score, 1.5) / 10000);
		assertTrue(screen.toString().endsWith("windows: GamePanel GameOver\n  sprites: gameover_bg btn_continue_normal btn_close_normal icon_coin\n"
				+ "  texts: \"#E18500#" + won + "\" \"#E18500#" + score + "\"\n"));
		assertTrue(won > 0 && PlayerProfile.getInstance().getCoins() == coins + won && SettingsStore.getBestScore() == score);
		game.run("tap btn_continue_normal");
		assertEquals("SelectMotoScene", game.scene());
		game.run("tap b_start_a", "frames 150", "tap btn_close_normal");
		assertEquals("SelectMotoScene", game.scene());
		// A crash left at once by the home key, and a new race within two seconds: the crash's
		// timer ends no later race, and the next crash still ends in game over.
		game.run("tap b_start_a");
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game.activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game.activity);
		// Tilt back to level so the race started next does not crash at once.
		game.driver.tilt.accept(0);
		game.run("tap btn_continue_normal", "tap b_start_a", "frames 90");
		GameMode mode = (GameMode) GameController.getInstance().getGameMode();
		assertNotEquals(GameMode.GameState.GameOver, mode.getState());
		// The same mode object must still reach game over after a fresh crash.
		game.run("tilt 5", "frames 150");
		assertEquals(GameMode.GameState.GameOver, mode.getState());
	}
}
