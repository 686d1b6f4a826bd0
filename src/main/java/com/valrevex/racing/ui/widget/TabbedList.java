/*
 * Keeps an ordered list of tabs, each an entry whose button switches to its page, on top of
 * EntryList's entry handling. addTab registers the tab both in tabs and as an entry, makes this
 * list the button's click listener, and shows the first tab. onClick maps the clicked button back
 * to its tab, asks the optional tabGuard, and calls showTab. showTab walks every tab so only the
 * matching pages are visible and only their buttons are selected.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.game.racingengine.ui.widget.TextureButton;

import java.util.ArrayList;

/**
 * Tabs, each a button and a page (the entry's label) named by an id. One page shows at a time and
 * its button stays selected; a click on a tab button shows its page unless the guard refuses.
 */
public abstract class TabbedList extends EntryList implements Button.ClickListener {

	/** Asked before a click switches the tab. */
	public interface TabGuard {
		boolean allowSwitch();
	}

	/**
	 * Tabs in the order added; the same objects also go to addEntry, so both lists grow together.
	 */
	protected final ArrayList<Tab> tabs = new ArrayList<Tab>();
	protected TabGuard tabGuard;

	public TabbedList(FlatScene2 anchor) {
		super(anchor);
	}

	/** Adds the tab; the first one added is shown. */
	public final void addTab(Tab tab) {
		tabs.add(tab);
		addEntry(tab);
		tab.button.setClickListener(this);
		// Only the first tab goes through showTab, which also marks its button SELECTED; later
		// tabs just have their page hidden and keep their button state.
		if (tabs.size() == 1)
			showTab(tab.id);
		else
			tab.label.setVisible(false);
	}

	public final Tab getTab(String id) {
		for (int i = 0; i < tabs.size(); i++) {
			// Returns the first match, so with duplicate ids getTab only ever sees the earliest
			// tab.
			if (tabs.get(i).id.equals(id))
				return tabs.get(i);
		}
		return null;
	}

	/** Shows the page of the tab with that id and hides the others; an unknown id changes nothing. */
	public final void showTab(String id) {
		// Without this check an unknown id would hide every page and deselect every button.
		if (getTab(id) == null)
			return;
		for (int i = 0; i < tabs.size(); i++) {
			Tab tab = tabs.get(i);
			// Every tab whose id equals the argument is shown, so duplicate ids would show several
			// pages at once.
			boolean shown = tab.id.equals(id);
			tab.label.setVisible(shown);
			tab.button.setState(shown ? ViewState.SELECTED : ViewState.DEFAULT);
		}
	}

	@Override
	public void onClick(TouchContainer touched) {
		for (int i = 0; i < tabs.size(); i++) {
			if (touched == tabs.get(i).button) {
				// A null guard lets every click switch; a guard returning false leaves the current
				// page and the button states untouched.
				if (tabGuard == null || tabGuard.allowSwitch())
					showTab(tabs.get(i).id);
				// Stops at the first tab that owns the clicked button.
				break;
			}
		}
	}

	/**
	 * Keeps its button and page in Entry's button and label fields, so EntryList code sees them;
	 * the setters return this for chaining.
	 */
	public class Tab extends Entry {
		private final String id;

		public Tab(String id) {
			this.id = id;
		}

		public final String getId() {
			return id;
		}

		public final Tab setButton(TextureButton button) {
			this.button = button;
			return this;
		}

		public final Tab setContent(FlatScene2 content) {
			label = content;
			return this;
		}

		public final FlatScene2 getContent() {
			return label;
		}
	}
}
