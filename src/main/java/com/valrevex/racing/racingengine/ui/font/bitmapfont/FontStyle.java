/*
 * Lists the font description formats; Angle is the only one.
 */
package com.valrevex.racing.racingengine.ui.font.bitmapfont;

/**
 * The format of a font description file. Angle is the AngelCode BMFont text format (.fnt).
 */
public enum FontStyle {
	Angle
}
