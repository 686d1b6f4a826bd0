/*
 * Taps unlock on the second moto first with too few coins, which opens the store and buys nothing.
 * After closing the store and adding coins, the same tap buys the moto, takes its price, keeps the
 * store hidden, saves ownership and shows start and the new balance.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racing.ui.WindowManager;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unlocking Giant (5000) with 1000 coins opens the store; with 5500 it is bought, saved and shown as owned. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	@Test
	public void unlock() throws Exception {
		var screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen, true)).run("tap play_a", "tap b_you", "tap btn_unlock");
		var store = WindowManager.getInstance().loadWindow("StoreWindow");
		assertEquals(WindowState.STATE_SHOWN, store.getState());
		var profile = PlayerProfile.getInstance();
		assertFalse(profile.hasCar(1));
		game.run("tap btn_close_normal");
		// 1000 starting coins plus 4500 gives 5500.
		profile.addCoins(4500);
		screen.reset();
		game.run("tap btn_unlock");
		assertEquals(WindowState.STATE_HIDDEN, store.getState());
		assertTrue(profile.hasCar(1));
		// 5500 − 5000 leaves 500.
		assertEquals(500, profile.getCoins());
		assertEquals(3, game.activity.getSharedPreferences("config", 0).getInt("car_own", 0));
		// The owned moto shows start, and the coin bar shows the new balance.
		assertTrue(screen.toString().contains(" b_start_a ") && screen.toString().contains("\"#FFCC00#500\""));
	}
}
