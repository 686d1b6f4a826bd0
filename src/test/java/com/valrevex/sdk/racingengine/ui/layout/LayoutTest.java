/*
 * Checks LayoutUtils anchor placement and both box layouts on a 400 × 300 panel with y up. Each
 * node's position is compared with numbers worked out from sizes, alignment and offsets.
 */
package com.valrevex.sdk.racingengine.ui.layout;

import static org.junit.Assert.*;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Panel;

import org.junit.Test;

public class LayoutTest {
	private static FlatScene2 node(FlatScene2 parent, float w, float h) {
		FlatScene2 n = new FlatScene2();
		n.setSize(w, h);
		parent.addChild(n);
		return n;
	}

	private static void at(FlatScene2 n, float x, float y) {
		assertEquals(x, n.getX(), 1e-4f);
		assertEquals(y, n.getY(), 1e-4f);
	}

	@Test
	public void anchorsPlaceTheViewPointOnTheTarget() {
		Panel root = new Panel(400, 300);
		FlatScene2 a = node(root, 40, 20);
		// The right-top of the 40 × 20 node goes to 400 − 10, 300 − 5, so its position is 390 − 40
		// = 350 and 295 − 20 = 275.
		LayoutUtils.layoutWithinParent(a, Anchor.RIGHT_TOP, Anchor.RIGHT_TOP, -10, -5);
		at(a, 350, 275);
		a.setAlignment(0.5f, 0f); // position is now the centre-bottom point
		LayoutUtils.layoutWithinParent(a, Anchor.CENTER, Anchor.CENTER);
		at(a, 200, 140);
		LayoutUtils.layoutAtAnchor(a, Anchor.LEFT_TOP, 10, 50);
		at(a, 30, 30);
		FlatScene2 b = node(root, 10, 10);
		LayoutUtils.layoutAnchorToAnchorWithOffset(b, Anchor.LEFT_CENTER, a, Anchor.RIGHT_CENTER, 5, 0);
		// a now spans 10 to 50 across and 30 to 50 up, so its right-centre is 50, 40. Five further
		// right, b's left-centre puts its corner at 55, 40 − 5.
		at(b, 55, 35);
		try {
			LayoutUtils.layoutAtAnchor(new FlatScene2(), Anchor.CENTER, 0, 0);
			fail();
		} catch (LayoutUtils.LayoutException expected) {
		}
	}

	@Test
	public void horizontalBoxStacksRowsDownwardInsidePadding() {
		Panel root = new Panel(400, 300);
		BoxLayout box = new HorizontalBoxLayout(1, 5, 3, 4);
		FlatScene2 c0 = node(box, 30, 20), c1 = node(box, 40, 30);
		root.addChild(box);
		box.layout();
		// The numbers fit 5 of padding and 4 between rows, with the first child on top: 5 + 30 + 4
		// + 20 + 5 = 64 high and 5 + 40 + 5 = 50 wide.
		assertEquals(50, box.getWidth(), 0);
		assertEquals(64, box.getHeight(), 0);
		at(c0, 5, 39);
		at(c1, 5, 5);
	}

	@Test
	public void verticalBoxPlacesColumnsRightwardInsidePadding() {
		Panel root = new Panel(400, 300);
		BoxLayout box = new VerticalBoxLayout(1);
		FlatScene2 c0 = node(box, 30, 40), c1 = node(box, 20, 10);
		root.addChild(box);
		box.layout();
		// The numbers fit 5 of padding and gap, with the tops lined up: 5 + 30 + 5 + 20 + 5 = 65
		// wide, and c1 sits at 45 − 10 = 35.
		assertEquals(65, box.getWidth(), 0);
		assertEquals(50, box.getHeight(), 0);
		at(c0, 5, 5);
		at(c1, 40, 35);
	}
}
