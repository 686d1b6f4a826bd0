/*
 * Holds the UI's texture groups and opens windows through GameContext. The static trackEvent finds
 * the tracker through RaceState.getWidget and calls showWindow. showWindow pushes "StoreWindow"
 * onto the active scene's layout and selects the tab. LoadingWidget.hide closes the loading window
 * by its name.
 */
package com.valrevex.racing.widget;

import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.texture.TextureGroup;
import com.valrevex.racing.ui.window.StoreWindow;

/**
 * The activity's UI helper (RaceState.getWidget()): the texture groups of the screens, which the
 * activity makes and registers, the loading window, and the store window opened on a tab.
 */
public final class EventTracker {
	/**
	 * Public and never set here; each one stays null until it is assigned from outside.
	 */
	public TextureGroup fontsGroup, menuGroup, panelGroup, gameOverGroup, tutorialGroup, selectMotoGroup,
			rankGroup, storeGroup;
	public final LoadingWidget loadingWidget = new LoadingWidget();

	/** The loading window, the window factory's "LoadingPanel". */
	public static final class LoadingWidget {
		/** Closes the loading window if it is up (a hidden one stays hidden). */
		public void hide() {
			GameContext.windowManager.loadWindow("LoadingPanel").beginHide();
		}
	}

	/** Opens the store window on the active scene, showing the tab ("CoinTab", "GemTab", "StaminaTab"). */
	public void showWindow(String tab) {
		// The cast expects the layout to return a StoreWindow for this name; any other type throws
		// ClassCastException.
		StoreWindow store = (StoreWindow) GameContext.sceneManager2.getActiveScene().getLayout().pushWindow("StoreWindow");
		store.selectTab(tab);
	}

	/** A recharge event for the tab: the activity's helper opens the store there. */
	public static void trackEvent(String tab) {
		RaceState.getWidget().showWindow(tab);
	}
}
