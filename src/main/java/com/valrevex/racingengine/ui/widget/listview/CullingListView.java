/*
 * After the base list view updates, each frame shows only the children whose span along the list's
 * axis, shifted by the content's offset, overlaps the view's extent widened by 50 on each side.
 * All other children are hidden. An invisible list, or content with a null child list, skips
 * culling.
 */
package com.valrevex.racingengine.ui.widget.listview;

import java.util.ArrayList;

import com.valrevex.racingengine.scene.flat.FlatScene;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollParam;

/**
 * A {@link ListView} that hides the children lying outside the visible area
 * (with a margin of 50 on each side).
 */
public class CullingListView extends ListView {

	public CullingListView(ScrollParam param, Orientation o) {
		super(param, o);

	}

	@Override
	public final void update(long delta) {
		super.update(delta);
		if (isVisible() == false)
			return;
		FlatScene2 c = getContent();
		ArrayList<FlatScene> cs = c.getChildren();
		if (cs == null)
			return;

		if (getOrientation() == Orientation.horizontal) {
			float screenLeft = -50.0F;
			float screenRight = 50.0F + this.getWidth();
			for (int i = 0; i < cs.size(); i++) {
				// Every child is cast to FlatScene2, so any other FlatScene kind in the content
				// would throw ClassCastException here.
				FlatScene2 child = (FlatScene2) cs.get(i);
				float left = child.getX() + c.getX();
				float right = child.getWidth() + left;

				// The comparisons are strict: with width 300 the window is -50 to 350, so a child
				// spanning 350 to 400 is hidden while one spanning 340 to 400 stays visible.
				boolean inView = right > screenLeft && left < screenRight;
				child.setVisible(inView);

			}
		} else if (getOrientation() == Orientation.vertical) {

			float screenDown = -50.0F;
			float screenUp = 50.0F + this.getHeight();
			for (int i = 0; i < cs.size(); i++) {
				FlatScene2 child = (FlatScene2) cs.get(i);
				float bottom = child.getY() + c.getY();
				float top = child.getHeight() + bottom;

				boolean inView = top > screenDown && bottom < screenUp;
				child.setVisible(inView);
			}
		}
	}

}
