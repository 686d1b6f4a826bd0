/*
 * Base handle for one file: it holds a path and a root, derives the extension from the path, and
 * reads the whole file as text through the subclass's openStream. Subclasses supply openStream and
 * exists. readText turns any read failure into a RuntimeException.
 */
package com.valrevex.racing.racingengine.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A handle to a file under one root (the packed assets or the file system). Nothing is read until
 * openStream or readText is called.
 */
public abstract class DataFile {
	protected final String path;
	protected final DataFileLoader.FileType root;

	protected DataFile(String path, DataFileLoader.FileType root) {
		this.path = path;
		this.root = root;
	}

	public final String getPath() {
		return path;
	}

	public final DataFileLoader.FileType getRoot() {
		return root;
	}

	/**
	 * The text after the last dot of the name, e.g. "json" for "data/ui.json"; "" when the name
	 * has no dot.
	 */
	public final String getExtension() {
		int dot = path.lastIndexOf('.');
		// A dot at or before the last slash belongs to a folder name, e.g. "a.b/file" gives ""; a
		// name with no dot has -1, which is never above lastIndexOf('/'), so it also gives "".
		return dot <= path.lastIndexOf('/') ? "" : path.substring(dot + 1);
	}

	/**
	 * Throws a RuntimeException when the file cannot be opened.
	 */
	public abstract InputStream openStream();

	public abstract boolean exists();

	/**
	 * The whole file as UTF-8 text.
	 */
	public final String readText() {
		InputStream in = openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			// An UnsupportedEncodingException from this call is an IOException, so it ends up in
			// the catch below.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("can't read " + this, e);
		}
	}

	@Override
	public String toString() {
		return root + ":" + path;
	}
}
