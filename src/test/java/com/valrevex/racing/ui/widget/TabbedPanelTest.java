/*
 * Builds a TabbedPanel over a 200x100 background with two tabs, each a TextureButton with a
 * FlatScene2 page. Only one page may be visible at a time. showTab and button clicks switch pages,
 * and a TabGuard that returns false blocks a click.
 */
package com.valrevex.racing.ui.widget;

import static org.junit.Assert.*;

import com.valrevex.game.racingengine.ui.widget.TextureButton;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.scene.flat.FlatScene2;

import org.junit.Test;

public class TabbedPanelTest {

	private static TabbedList.Tab tab(TabbedList list, String id) {
		// Tab is an inner class, so it is created through the list it belongs to.
		return list.new Tab(id).setButton(new TextureButton("t", "t")).setContent(new FlatScene2());
	}

	@Test
	public void showsOneTabAtATimeAndTheGuardCanRefuse() {
		TextureManager.init();
		// The buttons are built from texture "t", so "t" is registered first as 60x40.
		TextureManager.getInstance().addTexture(new Texture("t",
				TextureManager.getInstance().create(DataFileLoader.open("t.png"), 60, 40), 60, 40));
		FlatScene2 background = new FlatScene2();
		background.setSize(200, 100);
		TabbedPanel panel = new TabbedPanel(background);
		TabbedList.Tab a = tab(panel, "A"), b = tab(panel, "B");
		// The first tab added is the one shown.
		panel.addTab(a);
		panel.addTab(b);
		assertTrue(a.getContent().isVisible());
		assertFalse(b.getContent().isVisible());

		panel.showTab("B");
		// An unknown id leaves B shown.
		panel.showTab("GemTab"); // unknown: the shown tab stays
		assertFalse(a.getContent().isVisible());
		assertTrue(b.getContent().isVisible());

		panel.onClick(a.getButton());
		assertTrue(a.getContent().isVisible());
		assertFalse(b.getContent().isVisible());

		panel.tabGuard = new TabbedList.TabGuard() {
			@Override
			public boolean allowSwitch() {
				return false;
			}
		};
		// allowSwitch returns false, so A stays shown.
		panel.onClick(b.getButton());
		assertTrue(a.getContent().isVisible());

		// buttons in a row on the background's top edge, pages on it
		panel.setSize(200, 140);
		FlatScene2 root = new FlatScene2();
		root.addChild(panel);
		// y 100 is the background's top edge. b starts at x 60, right after a's 60-wide button.
		assertEquals(100, b.getButton().getY(), 0);
		assertEquals(60, b.getButton().getX(), 0);
	}
}
