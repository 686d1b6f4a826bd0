/*
 * Singleton DataManager that holds an in-memory list of rank entries and a loaded flag. Callers
 * get the live list itself from getEntries.
 */
package com.valrevex.racing.data.rank;

import com.valrevex.racing.racingengine.ui.datamanager.DataManager;

import java.util.ArrayList;

/**
 * Stores the high scores.
 * 
 */
public final class RankList extends DataManager {
	private static RankList instance = new RankList();

	private ArrayList<RankEntry> entries;

	private boolean loaded;

	public static RankList getInstance() {
		return instance;
	}

	private RankList() {
		this.entries = new ArrayList<RankEntry>();
	}

	public final ArrayList<RankEntry> getEntries() {
		return this.entries;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}
}
