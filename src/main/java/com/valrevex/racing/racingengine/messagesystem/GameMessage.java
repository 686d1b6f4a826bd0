/*
 * A reusable message record with a channel, code and payload, handed out from a locked pool and
 * returned through recycle. obtain resets every field, so a reused message carries nothing over
 * from its last use. recycle clears only the payload, so the pooled message keeps no reference to
 * an event object.
 */
package com.valrevex.racing.racingengine.messagesystem;

import java.util.ArrayDeque;

/**
 * A pooled message. Channel 1 key (payload KeyEvent), 2 touch (payload MotionEvent), 3 game event,
 * 4 UI event; the code tells events apart. The bus recycles a message once it is consumed.
 */
public final class GameMessage {
	private static final ArrayDeque<GameMessage> pool = new ArrayDeque<GameMessage>();

	public int channel;
	public int code;
	public Object payload;
	/** Set by the receiver; a message left unconsumed stays queued for the next dispatch. */
	public boolean consumed;

	private GameMessage() {
	}

	/** Pooling is synchronized: messages are posted from other threads too (input, timers). */
	public static GameMessage obtain(int channel, int code, Object payload) {
		GameMessage message;
		synchronized (pool) {
			// poll returns null on an empty pool, and the new message is then made outside the
			// lock.
			message = pool.poll();
		}
		if (message == null)
			message = new GameMessage();
		message.channel = channel;
		message.code = code;
		message.payload = payload;
		// Reset so a reused message starts unconsumed, whatever its last receiver set.
		message.consumed = false;
		return message;
	}

	/** A game event (channel 3) with the code. */
	public static GameMessage obtain(int code) {
		return obtain(3, code, null);
	}

	/** A UI event (channel 4) with the code, carrying the text. */
	public static GameMessage create(int code, String text) {
		return obtain(4, code, text);
	}

	public static void recycle(GameMessage message) {
		// Dropping the payload before pooling means an idle message holds no event object.
		message.payload = null;
		synchronized (pool) {
			pool.add(message);
		}
	}
}
