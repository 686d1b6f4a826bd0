/*
 * Parses a short material script into a BlockNode tree. The root has an empty type. Each block
 * keeps its first word as type and the rest of the header as name, its name/value properties in
 * file order, and its nested blocks as children.
 */
package com.valrevex.racing.racingengine.file.parserutils.blockparser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BlockParserTest {
	@Test
	public void parsesNestedBlocks() throws Exception {
		// The script mixes braces on their own line with braces at the end of a header, and adds
		// blank lines and indentation, so the parser must accept both.
		String text = "material Road Mat\n{\n  queue_id 3\n\n  pass {\n    texture_unit\n    {\n"
				+ "      texture road.png\n      scale 5.0 2.0\n      texture_frames {\n texture a.png\n }\n"
				+ "    }\n  }\n}\nmaterial B {\n}\n";
		BlockNode root = BlockParser.getInstance().parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
		assertEquals("", root.type);
		assertEquals(2, root.children.size());
		BlockNode mat = root.children.get(0);
		assertEquals("material", mat.type);
		// The name keeps its inner space, because it is everything after the type word.
		assertEquals("Road Mat", mat.name);
		assertEquals(1, mat.properties.size());
		assertEquals("queue_id", mat.properties.get(0).name);
		assertEquals("3", mat.properties.get(0).value);
		BlockNode pass = mat.children.get(0);
		assertEquals("pass", pass.type);
		assertEquals("", pass.name);
		BlockNode unit = pass.children.get(0);
		assertEquals("texture_unit", unit.type);
		// This is index 1 because "texture road.png" is property 0. The value is the rest of the
		// line, left unsplit.
		assertEquals("scale", unit.properties.get(1).name);
		assertEquals("5.0 2.0", unit.properties.get(1).value);
		assertEquals("texture_frames", unit.children.get(0).type);
		assertEquals("B", root.children.get(1).name);
		// An empty block still yields a node, with no children.
		assertTrue(root.children.get(1).children.isEmpty());
	}
}
