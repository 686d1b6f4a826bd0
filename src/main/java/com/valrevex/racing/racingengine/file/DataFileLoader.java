/*
 * Creates GameFile handles and keeps the AssetManager in a static field that GameFile reads for
 * Internal files. Although init is an instance method, it sets that field for every handle.
 */
package com.valrevex.racing.racingengine.file;

import android.content.res.AssetManager;

/**
 * Makes file handles. init must run before an Internal (asset) file is read.
 */
public final class DataFileLoader {
	/** Internal: packed assets. External: a file on storage. */
	public enum FileType {
		Internal, External
	}

	/**
	 * Package access lets GameFile read it; it stays null until init runs.
	 */
	static AssetManager assets;

	public final void init(AssetManager assets) {
		DataFileLoader.assets = assets;
	}

	public final AssetManager getAssets() {
		return assets;
	}

	/**
	 * The asset at the path, e.g. "data/common.material".
	 */
	public static DataFile open(String path) {
		return new GameFile(path, FileType.Internal, false);
	}

	/**
	 * The file at the path under the given root; an External path that starts with '/' is
	 * absolute.
	 */
	public final DataFile resolve(String path, FileType root) {
		// Only a leading '/' marks a path absolute; any other path is resolved by GameFile under
		// the external storage directory.
		return new GameFile(path, root, path.startsWith("/"));
	}
}
