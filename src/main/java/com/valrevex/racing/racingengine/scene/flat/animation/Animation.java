/*
 * Time is driven through update. setState is the one path that notifies the listener, so play,
 * stop and the end of update all report the change, while reset changes the state silently.
 */
package com.valrevex.racing.racingengine.scene.flat.animation;

/**
 * A timed animation stepped by update: play starts it from 0, and it stops by itself once the
 * elapsed time reaches the duration, telling the listener onFinished.
 */
public abstract class Animation {

	public enum State {
		Stopped, Playing
	}

	public interface Listener {
		void onStateChanged(State oldState, State newState);

		void onFinished();
	}

	protected State state = State.Stopped;
	/** Seconds since play, at most the duration. */
	protected float elapsed;
	private float duration;
	private Listener listener;

	public final void setListener(Listener l) {
		listener = l;
	}

	public final void setDuration(float seconds) {
		duration = seconds;
	}

	public final void play() {
		// Replaying while already playing restarts at 0 with no state event, as setState ignores
		// an unchanged state.
		elapsed = 0f;
		setState(State.Playing);
	}

	/** Stops without onFinished. */
	public final void stop() {
		setState(State.Stopped);
	}

	/** Back to stopped at time 0, telling no listener. */
	public final void reset() {
		state = State.Stopped;
		elapsed = 0f;
	}

	/** Advances a playing animation by delta seconds. */
	public final void update(float delta) {
		if (state != State.Playing) return;
		elapsed += delta;
		// Duration 1, elapsed 0.9, delta 0.2: elapsed clamps to 1, then onStateChanged(Playing,
		// Stopped) is sent and then onFinished. A duration of 0 ends on the first update.
		if (elapsed >= duration) {
			elapsed = duration;
			setState(State.Stopped);
			if (listener != null) listener.onFinished();
		}
	}

	private void setState(State newState) {
		if (state == newState) return;
		State old = state;
		state = newState;
		if (listener != null) listener.onStateChanged(old, newState);
	}
}
