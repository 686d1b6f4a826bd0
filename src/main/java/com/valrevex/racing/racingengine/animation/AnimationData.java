/*
 * Stores a clip's tracks and their key-time span, and keeps a play head. update moves and wraps
 * the play head, then has every track apply its keys at that time.
 */
package com.valrevex.racing.racingengine.animation;

import java.util.ArrayList;

/**
 * A clip: one track per animated bone, and a play head that loops over the play range (the whole
 * clip unless a range is set).
 */
public final class AnimationData {
	public final ArrayList<AnimationTrack> tracks = new ArrayList<AnimationTrack>();
	/**
	 * With no keyed track, start stays Long.MAX_VALUE and end stays Long.MIN_VALUE.
	 */
	private long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
	private AnimationRange range;
	private double time;
	private boolean playing;

	/** The track's keys widen the clip's span; add it after its build. */
	public final void addTrack(AnimationTrack t) {
		tracks.add(t);
		if (!t.keys.isEmpty()) {
			start = Math.min(start, t.keys.get(0).time);
			end = Math.max(end, t.keys.get(t.keys.size() - 1).time);
		}
	}

	public final void setRange(AnimationRange r) { range = r; }

	/** Moves the play head to the start of the play range. */
	public final void rewind() { time = range != null ? range.start : start; }

	public final void play() { playing = true; }

	/** While playing, advances the play head by dt, wrapping past the range's end; then poses the bones. */
	final void update(double dt) {
		// Example: range 0..1000, time 950, dt 100 gives 1050, which wraps to 0 + 1050 % 1000 =
		// 50. When end is not greater than start, time is pinned at start.
		final long s = range != null ? range.start : start, e = range != null ? range.end : end;
		if (playing) {
			time += dt;
			if (time > e)
				time = e > s ? s + (time - s) % (e - s) : s;
		}
		// Tracks apply even when the clip is not playing, so a rewound clip still sets the bones
		// to the pose at its start time.
		for (int i = 0; i < tracks.size(); i++)
			tracks.get(i).apply(time);
	}
}
