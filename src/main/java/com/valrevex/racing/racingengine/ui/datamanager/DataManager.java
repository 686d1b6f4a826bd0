/*
 * Holds the single changed flag shared between data and its view: subclasses set updateNeeded when
 * their contents change, and the view reads isUpdateNeeded and clears it after rebuilding.
 */
package com.valrevex.racing.racingengine.ui.datamanager;

/**
 * Base of the data a window shows (e.g. the rank list): the data marks itself changed, and the
 * window that rebuilds its view from it clears the mark.
 */
public abstract class DataManager {
	/** Set when the data changed since the view last read it. */
	protected boolean updateNeeded;

	public final boolean isUpdateNeeded() {
		return updateNeeded;
	}

	public final void clearUpdateNeeded() {
		updateNeeded = false;
	}
}
