/*
 * Opens the store from the selection, taps buy, completes the pending payment and checks the
 * granted coins and the selection's coin text once the store is closed.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import com.game.paymeninapp.PaymentManager;
import com.valrevex.racing.data.driver.PlayerProfile;
import host.Game;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A paid store purchase grants the pack's coins, and the selection's coin bar shows them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void paidPurchaseGrantsCoins() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Game game = new Game(new PrintStream(out)).run("tap play_a", "tap btn_recharge_normal", "tap btn_buy_normal");
		assertEquals("motora_1", PaymentManager.pendingProduct);
		PaymentManager.pay();
		// 1000 coins at the start, the amount StoreTest sees untouched, plus 20000 from this pack.
		assertEquals(21000, PlayerProfile.getInstance().getCoins());
		out.reset();
		game.run("tap btn_close_normal");
		assertTrue(out.toString().contains("\"#FFCC00#21000\""));
	}
}
