package com.valrevex.racing.racingengine.core.system;

/**
 * Timer that accumulates elapsed frame time.
 */
public final class FrameTimer extends TimerBase
{
	private long lastElapsed;

	public FrameTimer()
	{ }

	public final void reset()
	{
		nanos = 0;
		lastElapsed = 0;
	}

	/**
	 * Advances the timer by the given delta.
	 * @param delta the elapsed time, in nanoseconds.
	 */
	public final void advance(long delta)
	{
		nanos += delta;
		// lastElapsed holds the running total after adding delta, not the delta itself.
		lastElapsed = getNanos();
	}
}
