/*
 * Turns a block-format stream into a BlockNode tree in two passes. First it collects every
 * non-blank trimmed line. Then it walks those lines with a stack of open nodes: a header pushes a
 * node, "}" pops one, and any other line becomes a property of the node on top. One shared
 * instance serves all callers, and parse keeps no state between calls.
 */
package com.valrevex.racing.racingengine.file.parserutils.blockparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Parses block files such as .material:
 * <pre>
 * material name
 * {
 *     key value
 *     pass { ... }
 * }
 * </pre>
 * A line is a block header when it ends with "{" or the next non-blank line is "{"; "}" closes
 * the innermost block; any other line is a property of it.
 */
public final class BlockParser {
	private static final BlockParser instance = new BlockParser();

	private BlockParser() {
	}

	public static BlockParser getInstance() {
		return instance;
	}

	/**
	 * Reads the whole stream and closes it. Returns a root node of empty type and name whose
	 * children are the top-level blocks and whose properties are any lines outside them.
	 */
	public final BlockNode parse(InputStream in) throws IOException {
		final ArrayList<String> lines = new ArrayList<String>();
		final BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			// Blank lines are dropped here, so the look-ahead for a lone "{" always sees the next
			// line that has content.
			for (String l; (l = r.readLine()) != null;)
				if ((l = l.trim()).length() > 0)
					lines.add(l);
		} finally {
			r.close();
		}
		final ArrayList<BlockNode> open = new ArrayList<BlockNode>();
		// The root sits at index 0 under every block, and it is the node returned at the end.
		open.add(new BlockNode("", ""));
		for (int i = 0; i < lines.size(); i++) {
			String l = lines.get(i);
			final BlockNode top = open.get(open.size() - 1);
			if (l.equals("}")) {
				open.remove(open.size() - 1);
			} else if (l.endsWith("{") || (i + 1 < lines.size() && lines.get(i + 1).equals("{"))) {
				if (l.endsWith("{"))
					l = l.substring(0, l.length() - 1).trim();
				else
					i++;
				// The split limit of 2 keeps spaces in the name, e.g. "material Road Base" gives
				// type "material" and name "Road Base", while "pass" gives an empty name.
				final String[] p = l.split("\\s+", 2);
				final BlockNode node = new BlockNode(p[0], p.length > 1 ? p[1] : "");
				top.children.add(node);
				open.add(node);
			} else {
				final String[] p = l.split("\\s+", 2);
				// E.g. "ambient 1 1 1" gives name "ambient" and value "1 1 1"; a lone word gives
				// an empty value.
				top.properties.add(new BlockProperty(p[0], p.length > 1 ? p[1] : ""));
			}
		}
		return open.get(0);
	}
}
