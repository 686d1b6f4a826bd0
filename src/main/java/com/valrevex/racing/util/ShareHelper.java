/*
 * Gives the share buttons one static call that posts message 16 to the shared MessageBus; the
 * private constructor prevents instances.
 */
package com.valrevex.racing.util;

import com.valrevex.racing.racingengine.messagesystem.MessageBus;

/** The share buttons' action: asks the game for a share (UI event 16: screen capture and share intent). */
public final class ShareHelper {
	private ShareHelper() {
	}

	public static void share() {
		MessageBus.getInstance().post(16);
	}
}
