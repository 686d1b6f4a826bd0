package com.valrevex.racing.global;

import android.os.Handler;
import com.valrevex.racing.RaceSceneManager;
import com.valrevex.racing.widget.EventTracker;

/**
 * Static state for the whole process. Each mode's reset() zeroes stageProgress and distance, and
 * speedKmh is written on every update.
 */
public final class RaceState {
	public static boolean soundEnabled = true;
	public static boolean boosting = false;
	
	public static float lapTimer;
	public static float stageProgress;
	public static float distance;
	public static int speedKmh;
	
	private static RaceSceneManager sceneManager;
	private static EventTracker widget;
	
	public static Handler handler;
	
	public static RaceSceneManager getSceneManager() {
		return sceneManager;
	}

	public static void setSceneManager(RaceSceneManager sceneManager) {
		RaceState.sceneManager = sceneManager;
	}
	
	public static void setWidget(EventTracker widget) {
		RaceState.widget = widget;
	}

	public static EventTracker getWidget() {
		return widget;
	}

}
