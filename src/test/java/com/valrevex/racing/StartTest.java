/*
 * Runs the first frames with no commands and checks the cover scene, the scene manager's ready
 * flag, the shown menu window and its printed sprites.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racing.ui.WindowManager;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After the first frames the cover scene is ready and its menu window shows with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void coverMenuShows() throws Exception {
		var screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen, true)).run();
		assertEquals("CoverScene", game.scene());
		assertTrue(GameContext.sceneManager.isSceneReady());
		assertEquals(WindowState.STATE_SHOWN, WindowManager.getInstance().loadWindow("GameMenu").getState());
		// The sprites must be printed in exactly this order.
		assertTrue(screen.toString().contains("windows: GameMenu\n  sprites: cover_bg share rate play_a music_01\n"));
	}
}
