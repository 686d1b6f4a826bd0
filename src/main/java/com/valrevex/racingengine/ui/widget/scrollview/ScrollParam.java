/*
 * A settings holder read directly by ScrollAxis. Direction, bounds mode and flick deceleration
 * come from the constructor, while minimum flick velocity, flick threshold, grid count and
 * auto-align keep their field defaults unless package code assigns them. gridCount starts at 0 and
 * divides the axis length in StopAtGrids snapping.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.ScrollDirection;

public final class ScrollParam {
	protected ScrollDirection scrollType = ScrollDirection.Horizontal;
	protected BoundsMode boundBehavior = BoundsMode.DragAndOvershootBounds;
	protected float minimumFlickVelocity = 75.0F;
	protected float flickThreshold = 15.0F;
	protected float flickDecel = 600.0F;
	protected int gridCount;
	protected boolean isAutoAlign = true;

	public ScrollParam(ScrollDirection d, BoundsMode mode, float decel) {
		scrollType = d;
		boundBehavior = mode;
		flickDecel = decel;
	}

	@Override
	public final String toString() {
		return "ScrollParam [scrollType=" + scrollType + ", boundBehavior="
				+ boundBehavior + ", minimumFlickVelocity="
				+ minimumFlickVelocity + ", flickThreshold=" + flickThreshold
				+ ", flickDecel=" + flickDecel + ", gridCount=" + gridCount
				+ ", isAutoAlign=" + isAutoAlign + "]";
	}

}
