/*
 * A scroll bar node made of an optional track and a thumb, both centered horizontally and
 * bottom-aligned. Its width follows the track, or the thumb plus 2, and its height follows the
 * view length. updateLayout sizes and places the thumb from view length, content length and
 * position, shrinking it when content is pulled past an end. show and hide toggle the thumb,
 * fading alpha over 0.3 with the tween manager when animated and instantly otherwise. visibility
 * records fades in progress, so repeated calls during a fade do nothing.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public final class ScrollIndicator extends FlatScene2 {

	private FlatScene2 track;
	private FlatScene2 thumb;
	/**
	 * MAX_VALUE makes the first updateLayout treat any position as changed.
	 */
	private float lastPosition = Float.MAX_VALUE;
	private float viewLength;
	private float contentLength;
	/**
	 * The gap kept at each end of the track; the thumb's range is viewLength minus twice this
	 * value.
	 */
	private float edgeMargin;
	private WindowState visibility = null;
	private boolean animated = false;
	private float alignOffset;

	public ScrollIndicator(FlatScene2 trackNode, FlatScene2 thumbNode) {
		this.track = trackNode;
		this.thumb = thumbNode;
		viewLength = 0.0F;
		contentLength = 0.0F;
		edgeMargin = 12;

		if (trackNode != null) {
			trackNode.setAlignment(0.5f, 0.0f);
			this.addChild(trackNode);
		}

		thumbNode.setAlignment(0.5f, 0.0f);
		this.addChild(thumbNode);

		if (track != null) {
			setSize(track.getWidth(), 0.0F);
			LayoutUtils.layoutWithinParent(track, Anchor.CENTER_BOTTOM,
					Anchor.CENTER_BOTTOM);
		} else
			setSize(thumb.getWidth() + 2, 0.0f);

		if (animated) {
			visibility = WindowState.STATE_HIDDEN;
			thumb.setVisible(false);
		} else {
			visibility = WindowState.STATE_SHOWN;
			thumb.setVisible(true);
		}
	}

	/**
	 * Example: viewLength 300 with margin 12 gives 276.
	 */
	private float getTrackLength() {
		return viewLength - edgeMargin * 2.0F;
	}

	public void show() {
		// Acts when the bar is not marked shown or the thumb is invisible, unless a fade-in is
		// already running. Any running fade on the thumb is killed before a new one starts.
		if ((visibility != WindowState.STATE_SHOWN || !thumb.isVisible())
				&& (visibility != WindowState.STATE_IN_SHOW)) {
			if (animated) {
				GameContext.tweenManager.killTarget(thumb);
				thumb.setVisible(true);
				thumb.setAlpha(0.0F);
				Tween.to(thumb, FlatSceneAccessor.ALPHA, 0.30F).target(1.0F)
						.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.END) {
							thumb.setVisible(true);
							visibility = WindowState.STATE_SHOWN;
						}
					}
				}).setCallbackTriggers(TweenCallback.END).build().start(GameContext.tweenManager);
				// Set right after starting the tween; the END callback later moves it to
				// STATE_SHOWN.
				visibility = WindowState.STATE_IN_SHOW;
			} else {
				thumb.setVisible(true);
				thumb.setAlpha(1.0F);
				visibility = WindowState.STATE_SHOWN;
			}
		}
	}

	public void updateLayout(float viewL, float contentL, float pos) {

		viewLength = viewL;
		// 指示条的长度与可见长度一致
		this.setHeight(viewL);
		if (track != null) {
			track.setHeight(viewLength);
			LayoutUtils.layoutWithinParent(track, Anchor.CENTER_BOTTOM,
					Anchor.CENTER_BOTTOM);
		}

		contentLength = contentL;

		// If the position has changed, update the bar.
		if (lastPosition != pos) {
			// Zero content hides the thumb, which also keeps the divisions below from dividing by
			// zero. lastPosition stays unchanged in this case.
			if (contentLength == 0) {
				// Nothing to scroll, so the thumb is hidden.
				thumb.setVisible(false);
			} else {
				if ((!thumb.isVisible()) && (!animated)) {
					// 可能是在hide状态
					thumb.setVisible(true);
				}

				// Recorded only when the thumb is laid out, so identical positions later skip all
				// thumb work.
				lastPosition = pos;

				// Example: view 300, content 1000, track 276, pos -100 gives a thumb of
				// (200/1000)·276 = 55.2 anchored at the top.
				if (pos < 0) { // Content sticking from top
					float thumbLength = ((viewLength + pos) / contentLength)
							* getTrackLength();
					thumb.setHeight(thumbLength);

					LayoutUtils.layoutWithinParent(thumb, Anchor.CENTER_TOP,
							Anchor.CENTER_TOP, alignOffset, -edgeMargin);

				} else if ((pos - contentLength) > (-viewLength)) {
					// Example: pos 800 gives 800 - 1000 = -200, which is greater than -300, so
					// this branch gives (200/1000)·276 = 55.2 anchored at the bottom.
					float thumbLength = ((contentLength - pos) / contentLength)
							* getTrackLength();
					thumb.setHeight(thumbLength);
					LayoutUtils.layoutWithinParent(thumb, Anchor.CENTER_BOTTOM,
							Anchor.CENTER_BOTTOM, alignOffset, edgeMargin);
				} else {
					// Full proportional length, for example 300/1000·276 = 82.8, offset from the
					// top by d = -pos/content·track.
					float thumbLength = (viewLength / contentLength)
							* getTrackLength();
					thumb.setHeight(thumbLength);
					float d = (-pos / contentLength) * getTrackLength();
					LayoutUtils.layoutWithinParent(thumb, Anchor.CENTER_TOP,
							Anchor.CENTER_TOP, alignOffset, (d + -edgeMargin));
				}
			}
		}

	}

	public void hide() {
		// Mirrors show: acts unless the bar is already hidden with an invisible thumb or a
		// fade-out is running.
		if ((visibility != WindowState.STATE_HIDDEN || thumb.isVisible())
				&& (visibility != WindowState.STATE_IN_HIDE)) {
			if (animated) {
				GameContext.tweenManager.killTarget(thumb);
				thumb.setVisible(true);
				thumb.setAlpha(1.0F);
				Tween.to(thumb, FlatSceneAccessor.ALPHA, 0.30F).target(0.0F).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (type == TweenCallback.END) {
							thumb.setVisible(false);
							visibility = WindowState.STATE_HIDDEN;
						}
					}
				}).setCallbackTriggers(TweenCallback.END).build().start(GameContext.tweenManager);

				visibility = WindowState.STATE_IN_HIDE;
			} else {
				thumb.setVisible(false);
				visibility = WindowState.STATE_HIDDEN;
			}
		}
	}

	/**
	 * Only sets the horizontal offset passed to each thumb placement, so it shows at the next
	 * updateLayout with a changed position.
	 */
	public void centerThumb() {
		alignOffset = 0.5F;
	}
}
