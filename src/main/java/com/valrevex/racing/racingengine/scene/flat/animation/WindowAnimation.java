/*
 * Declares only nested types and no methods. The listener's onShown receives the animation that
 * was shown, while onHidden carries no argument.
 */
package com.valrevex.racing.racingengine.scene.flat.animation;

/**
 * Something that shows and hides through a transition (a window, a scene view), with the states,
 * events, styles and listener of that transition.
 */
public interface WindowAnimation {

	/**
	 * Four states: two at rest and two in transition.
	 */
	enum WindowState {
		STATE_HIDDEN, STATE_IN_SHOW, STATE_SHOWN, STATE_IN_HIDE
	}

	enum WindowAnimationEvent {
		SHOW_START, SHOW_END, HIDE_START, HIDE_END
	}

	/** Immediately: no tween; JumpOut: scale and fade around the center; SlideIn: from the top edge. */
	enum WindowAnimationStyle {
		Immediately, JumpOut, SlideIn
	}

	/** Sequence: the next scene shows after the previous one has hidden; Parallel: both at once. */
	enum TransitionType {
		Sequence, Parallel
	}

	interface WindowAnimationListener {
		void onShown(WindowAnimation animation);

		void onHidden();
	}
}
