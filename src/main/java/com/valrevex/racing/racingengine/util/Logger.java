/*
 * Thin wrapper over android.util.Log at the info and debug levels.
 */
package com.valrevex.racing.racingengine.util;

import android.util.Log;

/**
 * Writes a message made of the given parts to the Android log. The tag is a String as given, or
 * the simple class name of any other object.
 */
public final class Logger {
	private Logger() {
	}

	public static void log(Object tag, Object... parts) {
		Log.i(tagOf(tag), join(parts));
	}

	public static void debug(Object tag, Object... parts) {
		Log.d(tagOf(tag), join(parts));
	}

	private static String tagOf(Object tag) {
		// Passing this as the tag gives the caller's simple class name; an anonymous class has an
		// empty simple name.
		return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}

	private static String join(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		// Parts are joined with no separator, and a null part appears as "null".
		for (Object p : parts)
			sb.append(p);
		return sb.toString();
	}
}
