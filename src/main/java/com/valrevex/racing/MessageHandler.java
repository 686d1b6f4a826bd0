/*
 * An Android Handler whose handleMessage drops every message, since its switch has only a
 * returning default case.
 */
package com.valrevex.racing;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {
	protected boolean messagesDisabled = false;

	@SuppressLint("NewApi")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				return;
		}
	}
}
