/*
 * Registers two handlers on the shared bus. The first records each message and marks it consumed
 * unless hold is set and the channel is 4. It returns true only for channel 3, which keeps the
 * second handler from seeing that message.
 */
package com.valrevex.racing.racingengine.messagesystem;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class MessageBusTest {
	boolean hold = true;
	final ArrayList<String> seen = new ArrayList<String>();

	@Test
	public void dispatchInOrderStopsAtHandledAndKeepsUnconsumed() {
		MessageBus bus = MessageBus.getInstance();
		bus.register(m -> {
			seen.add(m.channel + ":" + m.code + (m.payload == null ? "" : "=" + m.payload));
			m.consumed = !(hold && m.channel == 4);
			return m.channel == 3;
		});
		bus.register(m -> seen.add("next"));
		GameMessage crash = GameMessage.obtain(1);
		bus.post(crash);
		bus.post(12);
		bus.post(GameMessage.create(3, "over"));
		// The channel-3 crash stops at the first handler. Both channel-4 messages reach "next" and
		// stay unconsumed, so the bus keeps them.
		bus.dispatch();
		assertEquals("[3:1, 4:12, next, 4:3=over, next]", seen.toString());
		GameMessage reused = GameMessage.obtain(2);
		// The consumed crash message went back to the pool, and obtain returns it with consumed
		// reset.
		assertSame(crash, reused);
		assertEquals(3, reused.channel);
		assertFalse(reused.consumed);
		seen.clear();
		hold = false;
		bus.post(13);
		bus.dispatch();
		// With hold off, the kept messages and the new one are consumed in the first dispatch, so
		// the second dispatch adds nothing.
		bus.dispatch();
		assertEquals("[4:12, next, 4:3=over, next, 4:13, next]", seen.toString());
	}
}
