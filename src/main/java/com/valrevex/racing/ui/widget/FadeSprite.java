/*
 * Animates target as a rise-and-fade effect. start resets target and records the wall-clock time.
 * Each update then sets target's alpha and offset from the time since start: it fades in over 300
 * ms and fades out until 600 ms. After that, target ends transparent at offset 0 and running is
 * cleared.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;

public class FadeSprite extends FlatScene2 {
	private long startTime;
	protected FlatScene2 target;
	private long[] durations = new long[] { 300, 600 };
	private float rise = 100;

	@Override
	public final void update(long elapsedMillis) {
		super.update(elapsedMillis);

		float offsetY, alpha;
		float elapse = (System.currentTimeMillis() - startTime);
		if (elapse < durations[0]) {
			alpha = elapse * (1f / durations[0]);
			// In both phases offsetY climbs linearly to rise (100) at 600 ms. At 300 ms, alpha is
			// 1 and offsetY is 100*300/600 = 50.
			offsetY = elapse * (rise / durations[1]);
		} else if (elapse < durations[1]) {
			alpha = 1 - (elapse - durations[0])
					* (1f / (durations[1] - durations[0]));
			offsetY = elapse * (rise / durations[1]);
		} else {
			offsetY = alpha = 0;
			running = false;
		}

		target.setPosition(0, offsetY);
		target.setAlpha(alpha);
	}

	/**
	 * target is not assigned in this class, so a subclass must set it before start or update runs.
	 */
	public final void start() {
		startTime = System.currentTimeMillis();
		running = true;
		target.setPosition(0, 0);
		target.setAlpha(0);
	}
}
