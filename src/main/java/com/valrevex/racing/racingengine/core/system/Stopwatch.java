package com.valrevex.racing.racingengine.core.system;

/**
 * 
 * Class <code>Stopwatch</code>.
 * <H2>Responsibilities</H2> Maintains a time value, in
 * nanoseconds. This class can be used as is, or it can
 * be extended.
 *
 */
public class Stopwatch
{

	protected long nanos = 0;

	/**
	 * Gets the time, in hours.
	 * @return the time, in hours.
	 */
	public final float getHours() {
		// Example: 7.2e12 ns gives 7200 seconds, which is 2 hours.
		return (nanos / 1000000000f) / 3600f;
	}

	
	/**
	 * Sets the time, in milliseconds.
	 * @param val the time, in milliseconds.
	 * @return this stopwatch.
	 */
	public final Stopwatch setMillis(long val)
	{
		// Example: 1500 ms stores 1,500,000,000 ns.
		nanos = val * 1000000;
		return this;
	}

	/**
	 * Gets the time, in milliseconds.
	 * @return the time, in milliseconds.
	 */
	public final long getMillis() {
		// Integer division truncates, e.g. 1,999,999 ns gives 1 ms.
		return nanos / 1000000;
	}


	/**
	 * Gets the time, in nanoseconds.
	 * @return the time, in nanoseconds.
	 */
	public final long getNanos() {
		return nanos;
	}

	/**
	 * Gets the time, in seconds.
	 * @return the time, in seconds.
	 */
	public final float getSeconds() {
		return nanos / 1000000000f;
	}

}
