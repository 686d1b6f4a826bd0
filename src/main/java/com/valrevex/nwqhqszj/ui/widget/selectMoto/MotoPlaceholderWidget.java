/*
 * An empty widget: layout does nothing, the click handler does nothing, and refresh only defers to
 * the base container.
 */
package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.TouchContainer;

public final class MotoPlaceholderWidget extends TouchContainer implements ClickListener {
 
	@Override
	protected final void onLayout() {
	}

	@Override
	public final void onClick(TouchContainer button) {
	}

	@Override
	public final void refresh() {
		super.refresh();
	}
}
