/*
 * Queries the system audio service on each call; no service, or a music stream with maximum volume
 * 0, reports no sound.
 */
package com.valrevex.racing.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;

public final class SoundSupport {
	private SoundSupport() {
	}

	/** True when the device has an audio service with a music stream that has a volume range. */
	public static boolean isSupported(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio != null && audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0;
	}
}
