/*
 * Unchecked, so texture loading code can fail without declaring it; it carries only a message.
 */
package com.valrevex.racing.racingengine.texture;

/**
 * Thrown when a texture or atlas cannot be made, e.g. an atlas file with no parser.
 */
public final class TextureException extends RuntimeException {
	public TextureException(String message) {
		super(message);
	}
}
