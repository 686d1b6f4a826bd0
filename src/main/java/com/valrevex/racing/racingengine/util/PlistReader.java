/*
 * Walks an XML property list with a pull parser and builds plain Java collections from it. read
 * moves the parser to the root value and closes the stream. readValue recurses into dicts and
 * arrays. readString and readInt cast single entries of a resulting map.
 */
package com.valrevex.racing.racingengine.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an XML property list. A dict becomes a HashMap, an array an ArrayList, integer an Integer,
 * real a Float, true/false a Boolean, and any other value its text.
 */
public final class PlistReader {
	private PlistReader() {
	}

	/** Returns the top-level dict; the stream is closed. A broken file throws an Error. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> read(InputStream in) {
		try {
			try {
				final XmlPullParser p = Xml.newPullParser();
				p.setInput(in, null);
				p.nextTag(); // <plist>
				// Moves onto the root value's start tag, which is expected to be the dict that
				// read returns.
				p.nextTag();
				return (HashMap<String, Object>) readValue(p);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any parse or IO failure, including a root that is not a dict, surfaces as an Error
			// wrapping the cause.
			throw new Error(e);
		}
	}

	/** The parser sits on a value's start tag; it is left on that value's end tag. */
	private static Object readValue(XmlPullParser p) throws Exception {
		final String tag = p.getName();
		if (tag.equals("dict")) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				// nextText reads the key's text and leaves the parser on its end tag, and the next
				// nextTag moves to the value's start tag; the dict's end tag ends the loop.
				final String key = p.nextText();
				p.nextTag();
				map.put(key, readValue(p));
			}
			return map;
		}
		if (tag.equals("array")) {
			final ArrayList<Object> list = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG)
				list.add(readValue(p));
			return list;
		}
		if (tag.equals("true") || tag.equals("false")) {
			// true and false are empty elements, so this just moves onto their end tag.
			p.nextTag();
			return tag.equals("true");
		}
		// For <integer> 42 </integer> the trimmed text gives the Integer 42.
		final String text = p.nextText().trim();
		if (tag.equals("integer"))
			return Integer.valueOf(text);
		if (tag.equals("real"))
			return Float.valueOf(text);
		return text;
	}

	public static String readString(Map<?, ?> map, String key) {
		return (String) map.get(key);
	}

	public static int readInt(Map<?, ?> map, String key) {
		// Accepts any Number, so a real 2.9 reads as 2.
		return ((Number) map.get(key)).intValue();
	}
}
