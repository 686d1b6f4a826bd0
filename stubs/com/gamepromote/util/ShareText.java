// A plain stand-in for the gamepromote library's share texts: it holds none.
package com.gamepromote.util;

import android.content.Context;

public enum ShareText {
	Empty;

	/** The text to share, or null when there is none (always, in the stand-in). */
	public String getMessage(Context context) {
		return null;
	}
}
