package com.valrevex.racing.data.rank;

import java.io.File;

/**
 * A single rank entry -- a player's name and score.
 * 
 */
public final class RankEntry {
	private String name;
	private int rank;
	/**
	 * Score and file both come from this record, so it must be set before getFile() or getScore()
	 * is called.
	 */
	private com.gamepromote.rank.a record;

	/**
	 * Returns the file containing the record.
	 * 
	 * @return the file containing the record.
	 */
	public final File getFile() {
		return record.a();
	}

	/**
	 * Returns the name of the player.
	 * 
	 * @return the name of the player.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the rank.
	 * 
	 * @return the rank.
	 */
	public final int getRank() {
		return rank;
	}

	/**
	 * Returns the rank record for the player.
	 * 
	 * @return the rank record for the player.
	 */
	public final com.gamepromote.rank.a getRecord() {
		return record;
	}

	/**
	 * Returns the player's score.
	 * 
	 * @return the player's score.
	 */
	public final long getScore() {
		return record.b();
	}
}
