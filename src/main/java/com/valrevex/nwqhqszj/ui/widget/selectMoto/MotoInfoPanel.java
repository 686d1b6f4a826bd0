package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racing.gameentity.MotoType;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.HorizontalBoxLayout;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

/**
 * Four stat rows in a 428x70 horizontal box. The separator line is centred on the panel's
 * bottom-left corner.
 */
public final class MotoInfoPanel extends TouchContainer {
	private TextureSprite separatorLine;
	private StatRowWidget row1;
	private StatRowWidget row2;
	private StatRowWidget row3;
	private StatRowWidget row4;
	private HorizontalBoxLayout statLayout;

	public MotoInfoPanel() {
		separatorLine = new TextureSprite("3information_line");

		row2 = new StatRowWidget();
		row3 = new StatRowWidget();
		row1 = new StatRowWidget();
		row4 = new StatRowWidget();

		// Rows are added as row2, row1, row3, row4. setMotoStats follows that order: top speed,
		// acceleration, handling, level.
		statLayout = new HorizontalBoxLayout(1, 1.0F, 0.0F, 7.0F);
		statLayout.addChild(row2);
		statLayout.addChild(row1);
		statLayout.addChild(row3);
		statLayout.addChild(row4);

		statLayout.setSize(428.0F, 70.0F);

		setSize(statLayout.getWidth(), statLayout.getHeight());

		addChild(separatorLine);
		addChild(statLayout);
	}

	public final void setMotoStats(MotoType bike) {
		// Titles and units are cleared before the values, because setValue appends the unit stored
		// here.
		row2.setTitleAndUnit("", "");
		row1.setTitleAndUnit("", "");
		row3.setTitleAndUnit("", "");
		row4.setTitleAndUnit("", "");

		row2.setValue(bike.topSpeed);
		row3.setValue(bike.handling);
		row1.setValue(bike.acceleration);
		row4.setValue(bike.level);
	}

	@Override
	protected final void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(separatorLine, Anchor.CENTER, this,
				Anchor.LEFT_BOTTOM);
		LayoutUtils.layoutAnchorToAnchor(statLayout, Anchor.CENTER, this,
				Anchor.CENTER);
	}
}
