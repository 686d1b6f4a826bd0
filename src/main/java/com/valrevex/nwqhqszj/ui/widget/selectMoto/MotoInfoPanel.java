/*
 * Shows four stat rows for a motorbike type above a separator line. The panel takes the 428 by 70
 * size of its row layout, and setMotoStats fills the rows from the type's top speed, acceleration,
 * handling and level fields.
 */
package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racing.gameentity.MotoType;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.HorizontalBoxLayout;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public final class MotoInfoPanel extends TouchContainer {
	private TextureSprite separatorLine;
	private StatRowWidget accelerationRow;
	private StatRowWidget speedRow;
	private StatRowWidget handlingRow;
	private StatRowWidget levelRow;
	private HorizontalBoxLayout statLayout;

	public MotoInfoPanel() {
		separatorLine = new TextureSprite("3information_line");

		speedRow = new StatRowWidget();
		handlingRow = new StatRowWidget();
		accelerationRow = new StatRowWidget();
		levelRow = new StatRowWidget();

		// Rows are added in the order top speed, acceleration, handling, level.
		statLayout = new HorizontalBoxLayout(1, 1.0F, 0.0F, 7.0F);
		statLayout.addChild(speedRow);
		statLayout.addChild(accelerationRow);
		statLayout.addChild(handlingRow);
		statLayout.addChild(levelRow);

		statLayout.setSize(428.0F, 70.0F);

		setSize(statLayout.getWidth(), statLayout.getHeight());

		addChild(separatorLine);
		addChild(statLayout);
	}

	public final void setMotoStats(MotoType bike) {
		// Titles and units are set to empty strings before any value because
		// StatRowWidget.setValue appends the stored unit. Without this the unit would be null, and
		// a top speed of 120.0 would read "120.0null" instead of "120.0".
		speedRow.setTitleAndUnit("", "");
		accelerationRow.setTitleAndUnit("", "");
		handlingRow.setTitleAndUnit("", "");
		levelRow.setTitleAndUnit("", "");

		speedRow.setValue(bike.topSpeed);
		handlingRow.setValue(bike.handling);
		accelerationRow.setValue(bike.acceleration);
		levelRow.setValue(bike.level);
	}

	@Override
	protected final void onLayout() {
		super.onLayout();
		// The separator's centre is placed on the panel's left-bottom corner, not on its centre.
		LayoutUtils.layoutAnchorToAnchor(separatorLine, Anchor.CENTER, this,
				Anchor.LEFT_BOTTOM);
		LayoutUtils.layoutAnchorToAnchor(statLayout, Anchor.CENTER, this,
				Anchor.CENTER);
	}
}
