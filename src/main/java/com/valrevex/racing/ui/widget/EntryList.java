/*
 * Base for rows of buttons. The constructor adds the anchor as child 0, and addEntry records each
 * entry and adds its nodes. Every layout pass runs the container's own layout and then the
 * subclass's layoutEntries.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.game.racingengine.ui.widget.TextureButton;

import java.util.ArrayList;

/**
 * A row of entries, each a button and the label (or page) it stands for, laid out by the subclass
 * around an anchor node, the first child.
 */
public abstract class EntryList extends TouchContainer {

	protected final FlatScene2 anchor;
	protected final ArrayList<Entry> entries = new ArrayList<Entry>();

	public EntryList(FlatScene2 anchor) {
		this.anchor = anchor;
		addChild(anchor);
	}

	/** Adds the entry's button and label as children, the label under the buttons. */
	protected final void addEntry(Entry entry) {
		entries.add(entry);
		if (entry.label != null)
			addChild(entry.label, 1);
		addChild(entry.button);
	}

	/** Places the buttons and labels of the entries. */
	protected abstract void layoutEntries();

	@Override
	protected void onLayout() {
		// The container's own layout runs first and layoutEntries last on every pass.
		super.onLayout();
		layoutEntries();
	}

	public static class Entry {
		protected TextureButton button;
		protected FlatScene2 label;

		public final TextureButton getButton() {
			return button;
		}

		public final FlatScene2 getLabel() {
			return label;
		}
	}
}
