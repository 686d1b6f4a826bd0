/*
 * Opens each named window directly on the active scene's layout, while the selection is showing
 * the second moto, and drives its buttons. The checks cover the rate flag, the store opened by the
 * coins window, a confirmed purchase, the chart's prompt and the loading panel hiding again.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.ui.WindowManager;
import host.Game;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The windows the factory makes open by name on the selection and work. */
@RunWith(RobolectricTestRunner.class)
public class NamedWindowsTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Game game = new Game(new PrintStream(out));

	/**
	 * Pushes the window, clears the captured output, then runs the commands, so the returned text
	 * only holds what those commands printed.
	 */
	private String open(String window, String... lines) throws IOException {
		GameContext.sceneManager2.getActiveScene().getLayout().pushWindow(window);
		out.reset();
		game.run(lines);
		return out.toString();
	}

	@Test
	public void windowsOpenAndWork() throws IOException {
		game.run("tap play_a", "tap b_you");
		open("RateWindow", "tap btn_rate");
		assertFalse(SettingsStore.shouldShowRateWindow());
		// Yes on the coins window must lead to the store window.
		assertTrue(open("CoinsNotEnoughWindow", "tap btn_yes", "tap btn_close_normal").contains("Moto StoreWindow\n"));
		// Tops the coins up so the purchase confirmed next can be paid for.
		PlayerProfile.getInstance().addCoins(4000);
		open("ConfirmBuyWindow", "tap btn_yes");
		assertTrue(PlayerProfile.getInstance().hasCar(1));
		assertTrue(open("ChartWindow", "tap btn_bigfb_normal", "tap btn_close_normal").contains("promptloginfb"));
		assertTrue(open("LoadingPanel").contains("Moto LoadingPanel\n  sprites: loading_bg loading rotate"));
		RaceState.getWidget().loadingWidget.hide();
		// One run with no commands lets the hide take effect before the state is read.
		game.run();
		assertTrue(WindowManager.getInstance().loadWindow("LoadingPanel").isHidden());
	}
}
