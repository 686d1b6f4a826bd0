/*
 * Listeners run outside the lock: post appends to a locked queue, and dispatch swaps that queue
 * with a second list before walking it. Posts made meanwhile, even by listeners, land in the other
 * list. The two lists trade roles on each dispatch.
 */
package com.valrevex.racing.racingengine.messagesystem;

import java.util.ArrayList;

/**
 * Messages are posted from any thread and queued; dispatch, on the game thread, hands each to the
 * listeners in order of registration until one returns true.
 */
public final class MessageBus {
	public interface MessageListener {
		/** Returns true when later listeners must not see the message. */
		boolean handleMessage(GameMessage message);
	}

	private static final MessageBus instance = new MessageBus();
	private final ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
	private ArrayList<GameMessage> queue = new ArrayList<GameMessage>();
	private ArrayList<GameMessage> batch = new ArrayList<GameMessage>();

	public static MessageBus getInstance() {
		return instance;
	}

	public final void register(MessageListener listener) {
		listeners.add(listener);
	}

	public final synchronized void post(GameMessage message) {
		queue.add(message);
	}

	/** Posts a UI event (channel 4) with the code. */
	public final void post(int code) {
		post(GameMessage.obtain(4, code, null));
	}

	/**
	 * Consumed messages are recycled. Unconsumed ones are kept, ahead of those posted meanwhile,
	 * and offered again on the next call.
	 */
	public final void dispatch() {
		synchronized (this) {
			ArrayList<GameMessage> posted = queue;
			queue = batch;
			batch = posted;
		}
		// Compacts in place: with A consumed and B and C not, B moves to index 0 and C to 1, and
		// the tail is then cut.
		int kept = 0;
		for (int i = 0; i < batch.size(); i++) {
			GameMessage message = batch.get(i);
			for (int j = 0; j < listeners.size(); j++) {
				if (listeners.get(j).handleMessage(message))
					break;
			}
			if (message.consumed)
				GameMessage.recycle(message);
			else
				batch.set(kept++, message);
		}
		batch.subList(kept, batch.size()).clear();
		// Posts made during the walk go after the kept messages, and this list becomes the queue
		// again.
		synchronized (this) {
			batch.addAll(queue);
			queue.clear();
			ArrayList<GameMessage> pending = queue;
			queue = batch;
			batch = pending;
		}
	}
}
