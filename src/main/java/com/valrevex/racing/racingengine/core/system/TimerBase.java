package com.valrevex.racing.racingengine.core.system;

/**
 * <code>TimerBase</code>.
 * <H2>Responsibilities</H2>
 * Provides an abstract base class for classes that need to keep track
 * of the passage of time.
 * 
 *
 */
public abstract class TimerBase extends Stopwatch
{
 }
