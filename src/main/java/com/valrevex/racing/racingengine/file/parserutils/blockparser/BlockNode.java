/*
 * A tree node built by BlockParser: the type and name are final and come from the header, while
 * the two lists are filled by the parser as it reads properties and nested blocks.
 */
package com.valrevex.racing.racingengine.file.parserutils.blockparser;

import java.util.ArrayList;

/**
 * One block of a block file: its header "type name", its properties and its child blocks, each in
 * file order. The name is empty when the header has none.
 */
public final class BlockNode {
	public final String type;
	public final String name;
	public final ArrayList<BlockProperty> properties = new ArrayList<BlockProperty>();
	public final ArrayList<BlockNode> children = new ArrayList<BlockNode>();

	public BlockNode(String type, String name) {
		this.type = type;
		this.name = name;
	}
}
