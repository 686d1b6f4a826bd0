/*
 * Opens and tests files for DataFile. Internal paths go to the AssetManager stored by
 * DataFileLoader.init, and every other root goes to java.io.File under external storage unless the
 * path is absolute. A failed open becomes a RuntimeException, while exists reports failure as
 * false.
 */
package com.valrevex.racing.racingengine.file;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An Internal file is an asset path; an External one is a file on storage, taken as given when
 * absolute, else under the external storage directory.
 */
public final class GameFile extends DataFile {
	private final boolean absolute;

	public GameFile(String path, DataFileLoader.FileType root, boolean absolute) {
		super(path, root);
		this.absolute = absolute;
	}

	private File file() {
		// The storage directory is looked up on every call, not cached in the handle.
		return absolute ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
	}

	@Override
	public final InputStream openStream() {
		try {
			// Only Internal is routed to assets; External and any other root read from storage.
			if (root == DataFileLoader.FileType.Internal)
				return DataFileLoader.assets.open(path);
			return new FileInputStream(file());
		} catch (IOException e) {
			throw new RuntimeException("can't open " + this, e);
		}
	}

	/**
	 * An asset exists when it can be opened; the asset manager has no other test.
	 */
	@Override
	public final boolean exists() {
		if (root == DataFileLoader.FileType.External)
			return file().exists();
		try {
			// The asset is opened and closed at once; the IOException thrown for a missing asset
			// is what yields false.
			DataFileLoader.assets.open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
