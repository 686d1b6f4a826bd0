/*
 * Times each frame with the device's monotonic clock and passes the elapsed time to subclasses
 * through a shared FrameTimer before calling their onUpdate.
 */
package com.valrevex.racing.racingengine;

import android.os.SystemClock;

import com.valrevex.racing.racingengine.core.system.FrameTimer;
import com.valrevex.racing.racingengine.core.system.Stopwatch;

/**
 * The game loop: the render target calls update once a frame, before drawing.
 */
public abstract class BaseEngine {
	private final FrameTimer frameTime = new FrameTimer();
	/** Clock reading at the last update; 0 before the first. */
	private long lastNanos;

	/** The time the current frame lasted (zero in the first frame). */
	public final Stopwatch getStopwatch() {
		return frameTime;
	}

	/** Measures the time since the previous update, then runs onUpdate. */
	public final void update() {
		long now = SystemClock.elapsedRealtimeNanos();
		// Reset first so that a frame with no earlier reading reports zero, not the previous
		// frame's time.
		frameTime.reset();
		if (lastNanos != 0) {
			frameTime.advance(now - lastNanos);
		}
		// elapsedRealtimeNanos keeps counting through device sleep, so the first update after a
		// long gap measures that whole gap.
		lastNanos = now;
		onUpdate();
	}

	protected abstract void onUpdate();
}
