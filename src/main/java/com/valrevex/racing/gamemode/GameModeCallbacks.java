/*
 * Lists the calls every game mode answers: loading, unloading, starting, per-frame update, pause,
 * resume, home key, focus loss, bus messages, progress and mode id.
 */
package com.valrevex.racing.gamemode;

import com.valrevex.racing.racingengine.messagesystem.GameMessage;

public interface GameModeCallbacks
{
	public void onUnload();

	public float getProgress();

	public void load();

	public void start();

	public void onHomeKey();

	public void onFocusLost();

	public void onMessage(GameMessage message);

	public void update();

	public void pause();

	public void resume();

	public int getModeId();

}
