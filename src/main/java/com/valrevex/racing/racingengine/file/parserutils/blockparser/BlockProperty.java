/*
 * An immutable name and value pair that BlockParser makes from one property line, splitting it at
 * the first run of whitespace.
 */
package com.valrevex.racing.racingengine.file.parserutils.blockparser;

/**
 * A "name value" line of a block; the value is the rest of the line after the name, trimmed
 * (e.g. "5.000000 5.000000"), or empty.
 */
public final class BlockProperty {
	public final String name;
	public final String value;

	public BlockProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
