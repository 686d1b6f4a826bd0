/*
 * Sends hand-made touches straight to a vertical ScrollView holding a 200 × 1000 panel. It checks
 * that after two quick drags in opposite directions the fling follows only the last one, and that
 * hiding a ScrollIndicator hides its thumb.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Panel;
import com.valrevex.racingengine.ui.TouchContainer.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {
	private final ScrollView view = new ScrollView(new ScrollParam(ScrollView.ScrollDirection.Vertical,
			ScrollView.BoundsMode.DragAndOvershootBounds, 600));

	/**
	 * Every touch is at x 100. The time becomes the MotionEvent's event time, so the 10 ms gaps
	 * set the drag speed.
	 */
	private void touch(int action, float y, long time) {
		TouchEvent t = TouchEvent.obtain();
		t.x = 100;
		t.y = y;
		t.event = MotionEvent.obtain(0, time, action, 100, y, 0);
		view.handleTouch(t);
	}

	@Test
	public void flickFollowsOnlyTheDragItEnds() {
		view.setSize(200, 200);
		view.setContent(new Panel(200, 1000));
		touch(MotionEvent.ACTION_DOWN, 20, 0);
		touch(MotionEvent.ACTION_MOVE, 100, 10);
		touch(MotionEvent.ACTION_MOVE, 180, 20);
		touch(MotionEvent.ACTION_UP, 180, 30);
		// At once a drag the other way: the flick goes that way.
		touch(MotionEvent.ACTION_DOWN, 180, 50);
		touch(MotionEvent.ACTION_MOVE, 100, 60);
		touch(MotionEvent.ACTION_MOVE, 20, 70);
		touch(MotionEvent.ACTION_UP, 20, 80);
		// A drop after 0.1 s shows the fling kept the second drag's direction, with y falling from
		// 180 to 20, not the first's.
		float released = view.verticalScroller.currMoveValue;
		view.verticalScroller.update(0.1f);
		assertTrue(view.verticalScroller.currMoveValue < released);
	}

	@Test
	public void indicatorHides() {
		FlatScene2 thumb = new FlatScene2();
		ScrollIndicator bar = new ScrollIndicator(null, thumb);
		bar.hide();
		assertFalse(thumb.isVisible());
	}
}
