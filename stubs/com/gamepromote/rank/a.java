// A plain stand-in for the gamepromote library's rank record: a score and the player's image file.
package com.gamepromote.rank;

import java.io.File;

public final class a {
	private final File file;
	private final long score;

	public a(File file, long score) {
		this.file = file;
		this.score = score;
	}

	/** The player's image file. */
	public final File a() {
		return file;
	}

	public final long b() {
		return score;
	}

	/** Ready once the image file is on storage. */
	public final boolean isReady() {
		return file.exists();
	}
}
