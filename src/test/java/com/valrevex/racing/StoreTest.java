/*
 * Opens the store from the selection, checks that each crystal pack's count and price are printed,
 * and taps buy. Without a payment the coins stay at 1000; close hides the store and leaves the
 * selection showing.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.game.paymeninapp.PaymentManager;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.global.StorePacks;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racing.ui.WindowManager;

import host.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin bar's recharge opens the store's packs; buy asks the billing stand-in (unpaid: nothing granted); close. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	@Test
	public void store() throws Exception {
		var screen = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(screen, true)).run("tap play_a");
		game.run("tap btn_recharge_normal");
		var store = WindowManager.getInstance().loadWindow("StoreWindow");
		assertEquals(WindowState.STATE_SHOWN, store.getState());
		// The value is in cents: 199 prints as "$1.99".
		for (var p : StorePacks.crystalPacks) assertTrue(screen.toString().contains("\"" + p.getCount() + "\" \"$" + p.getValue() / 100f + "\""));
		game.run("tap btn_buy_normal");
		// The first pack's product is left pending.
		assertEquals("motora_1", PaymentManager.pendingProduct);
		assertEquals(1000, PlayerProfile.getInstance().getCoins());
		game.run("tap btn_close_normal");
		assertEquals(WindowState.STATE_HIDDEN, store.getState());
		assertEquals("SelectMotoScene", game.scene());
	}
}
