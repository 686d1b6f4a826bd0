/*
 * The constructor loads every sound into the pool, keyed by resource id. play looks up the sample
 * and records the stream it starts, so stopAll stops just those streams.
 */
package com.valrevex.racing.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Plays sounds from a SoundPool that loads every sound of the list up front, on the music stream. */
public final class SoundPoolManager implements SoundController {
	final SoundPool pool;
	/** Sample id in the pool by the sound's resource id. */
	private final SparseIntArray samples = new SparseIntArray();
	/** Streams started since the last stopAll. */
	private final SparseIntArray streams = new SparseIntArray();

	private SoundPoolManager(Context context, Sound[] sounds) {
		pool = new SoundPool(sounds.length, AudioManager.STREAM_MUSIC, 0);
		for (Sound sound : sounds)
			samples.put(sound.resourceId, pool.load(context, sound.resourceId, 1));
	}

	public static SoundPoolManager create(Context context, Sound[] sounds) {
		return new SoundPoolManager(context, sounds);
	}

	@Override
	public void play(Sound sound) {
		// A resource not in the list gives sample id 0 from the map. play returns stream id 0 when
		// it fails, and such ids are not recorded.
		int stream = pool.play(samples.get(sound.resourceId), 1f, 1f, 1, 0, 1f);
		if (stream != 0)
			streams.put(stream, stream);
	}

	@Override
	public void stopAll() {
		for (int i = 0; i < streams.size(); i++)
			pool.stop(streams.keyAt(i));
		streams.clear();
	}

	@Override
	public void pause() {
		pool.autoPause();
	}
}
