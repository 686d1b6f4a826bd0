/*
 * Holds one scroll axis: the offset currMoveValue, its bounds, and a state among Stopped,
 * Dragging, Flicking and Backing. drag places the offset relative to pressPos, clamping or halving
 * any overshoot according to the bounds mode. flick starts a FlickAnimation whose finish calls
 * snapToBound, which either stops or starts a BackAnimation whose finish sets Stopped. update must
 * run each frame to copy the active animation's position into currMoveValue. Every state change
 * goes through setState, which notifies the listener.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.scene.flat.animation.Animation.Listener;
import com.valrevex.racing.racingengine.scene.flat.animation.Animation.State;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.ScrollState;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.ScrollStateListener;
import com.valrevex.racing.racingengine.util.Logger;

/**
 * ScrollAxis包含一条轴上的滚动信息和偏移
 */
public final class ScrollAxis {

	/**
	 * 参数:
	 */
	ScrollParam param;
	/**
	 * flick相关:
	 */
	protected boolean isMoved = false;
	/** 当前正在迅速滑动 */
	protected FlickAnimation flickAnim;
	/** 从不正确的边界返回正确的状态 */
	private BackAnimation backAnim;

	protected float dragStartOffset = 0.0f;
	protected float pressPos;
	/**
	 * drag measures its delta from pressPos rather than adding onto currMoveValue, so pressPos
	 * must hold the offset at the press.
	 */
	protected float currVelocity;
	protected float currMoveValue;
	protected float flickTarget;
	protected ScrollState state = ScrollState.Stopped;

	/**
	 * 界面缓冲和滚动范围
	 */
	private float minimumValue;
	/**
	 * Both bounds are zero until setMinBound and setMaxBound are called.
	 */
	private float maximumValue;
	protected float axisLength;
	protected float visibleLength;
	protected float startMargin;
	protected float endMargin;

	public ScrollAxis(ScrollParam p) {
		this.param = p;
		flickAnim = new FlickAnimation(p.flickDecel);
		flickAnim.setListener(new Listener() {

			@Override
			public void onStateChanged(State oldState, State newState) {
				Logger.log(this, "FlipAnim: " + oldState + " new: " + newState);
			}

			@Override
			public void onFinished() {
				snapToBound();
			}
		});

		backAnim = new BackAnimation();
		backAnim.setListener(new Listener() {

			@Override
			public void onStateChanged(State oldState, State newState) {
				Logger.log(this, "BackAnim: " + oldState + " new: " + newState);
			}

			@Override
			public void onFinished() {
				setState(ScrollState.Stopped);
			}
		});

	}

	/**
	 * 按格子布局或边界, 以动画修正错误的currMoveValue.
	 * 
	 * Called by the flick animation listener when the flick finishes.
	 */
	public final void snapToBound() {
		if (param.boundBehavior == BoundsMode.StopAtGrids) {
			// Grid snapping only runs strictly inside the bounds; at or past a bound the axis just
			// goes to Stopped.
			if (currMoveValue > minimumValue && currMoveValue < maximumValue) {
				// Example: axisLength 1000, gridCount 10, visibleLength 300, currMoveValue -170
				// gives itemLength 100, goOffset 320, itemDis 3, snapOffset 300. The remainder 20
				// is under 50, so the target is -300.
				float itemLength = axisLength / param.gridCount;
				float goOffset = visibleLength / 2 - currMoveValue;
				int itemDis = (int) MathUtil.floor(goOffset / itemLength);
				float snapOffset = itemDis * itemLength;

				float toValue = 0;

				if (goOffset - snapOffset < itemLength * 0.5F)
					toValue = -snapOffset;
				else {
					toValue = visibleLength - (itemLength + snapOffset);
				}

				// The grid target is clamped so snapping never leaves the bounds.
				if (toValue < minimumValue)
					toValue = minimumValue;
				else if (toValue > maximumValue)
					toValue = maximumValue;

				setState(ScrollState.Backing);
				backAnim.start(currMoveValue, toValue, 0.3F);
			} else
				setState(ScrollState.Stopped);
		} else {
			// Other modes pull an overshoot back to the nearest bound with duration 0.4, and an
			// offset within bounds stops where it is.
			if (currMoveValue > maximumValue) {
				setState(ScrollState.Backing);
				backAnim.start(currMoveValue, maximumValue, 0.4F);
			} else if (currMoveValue < minimumValue) {
				setState(ScrollState.Backing);
				backAnim.start(currMoveValue, minimumValue, 0.4F);
			} else
				setState(ScrollState.Stopped);
		}
	}

	// / <summary>
	// / Updates the scroller.
	// / </summary>
	// / <param name="delta">Elapsed time.</param>
	public final void update(float delta) {
		// Dragging and Stopped leave currMoveValue untouched here.
		if (state == ScrollState.Backing) {
			backAnim.update(delta);
			currMoveValue = backAnim.getPosition();
		} else if (state == ScrollState.Flicking) {
			flickAnim.update(delta);
			currMoveValue = flickAnim.getPosition();
		}
	}

	// / <summary>
	// / Handles a drag with overshoot.
	// / </summary>
	// / <param name="delta">The distance to drag.</param>
	public final void drag(float delta) {
		setState(ScrollState.Dragging);

		// Compute the new position
		float newPos = pressPos + delta;
		// Example: max 0, pressPos -20, delta 60 gives 40. Clamping modes yield 0; otherwise 0 +
		// 40/2 = 20, so content moves half as far past a bound.
		if (newPos > maximumValue) {
			if (param.boundBehavior == BoundsMode.StopAtBounds
					|| param.boundBehavior == BoundsMode.StopAtGrids)
				newPos = maximumValue;
			else
				newPos = maximumValue + (newPos - maximumValue) / 2.0f;
		} else if (newPos < minimumValue) {
			if (param.boundBehavior == BoundsMode.StopAtBounds
					|| param.boundBehavior == BoundsMode.StopAtGrids)
				newPos = minimumValue;
			else {
				newPos = minimumValue + (newPos - minimumValue) / 2.0f;
			}
		}
		currMoveValue = newPos;
	}

	// / <summary>
	// / Stops all motion and reverts to the idle state without notifying the listener.
	// / </summary>
	public final void reset() {
		// The state is assigned directly, bypassing setState, so no listener fires. currMoveValue
		// is kept.
		state = ScrollState.Stopped;
		flickAnim.stop();
		backAnim.stop();
		currVelocity = 0.0f;
	}

	// / <summary>
	// / Initiates a flick.
	// / </summary>
	// / <param name="velocity">The velocity of the flick.</param>
	public final void flick(float velocity) {
		setState(ScrollState.Flicking);

		// A positive velocity aims at maximumValue, and zero or negative aims at minimumValue.
		float target = (velocity > 0) ? maximumValue : minimumValue;
		if (param.boundBehavior == BoundsMode.StopAtBounds
				|| param.boundBehavior == BoundsMode.StopAtGrids) {
			// If we need to stop at the bounds and clamp the velocity, we need
			// to make sure
			// the velocity won't carry the data past the bounds.
			float vTarget = flickAnim.getVelocityForDistance(target
					- currMoveValue);
			// Velocity is capped at sqrt(2·distance·decel), which decelerates to rest exactly at
			// the bound: distance 300 with decel 600 gives 600.
			if (MathUtil.abs(vTarget) < MathUtil.abs(velocity))
				velocity = vTarget;
		}
		flickAnim.start(currMoveValue, velocity);
	}

	// / <summary>
	// / Changes the scroll state and notifies the listener.
	// / </summary>
	// / <param name="newState">The state to apply.</param>
	protected final void setState(ScrollState newState) {
		// Repeated calls with the same state, such as drag every frame, notify nothing.
		if (this.state != newState) {
			ScrollState oldState = this.state;
			state = newState;
			Logger.log(this, "change state: " + oldState + " new State: "
					+ newState);
			if (listener != null) {
				listener.onStateChanged(newState);
			}
		}

	}

	private ScrollStateListener listener;

	public final void setListener(ScrollStateListener l) {
		listener = l;
	}

	public final void setMaxBound(float m) {
		this.maximumValue = m;
	}

	public final void setMinBound(float m) {
		this.minimumValue = m;
	}

	@Override
	public final String toString() {
		return "AxisData [minBound=" + minimumValue + ", maxBound="
				+ maximumValue + ", axisLength=" + axisLength
				+ ", visibleLength=" + visibleLength + ", startMargin="
				+ startMargin + ", endMargin=" + endMargin + ", isMoved="
				+ isMoved + ", dragStartOffset=" + dragStartOffset
				+ ", pressPos=" + pressPos + ", currVelocity=" + currVelocity
				+ ", currMoveValue=" + currMoveValue + ", flickTarget="
				+ flickTarget + ", state=" + state + "]";
	}

}
