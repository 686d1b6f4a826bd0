/*
 * A scroll view whose content is a box layout chosen from the orientation, with one bar per axis
 * built by createBar. Children go into that content layout, and null children are dropped. A null
 * orientation leaves no layout and passes null to setContent.
 */
package com.valrevex.racingengine.ui.widget.listview;

import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.PatchBase;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.BoxLayout;
import com.valrevex.sdk.racingengine.ui.layout.HorizontalBoxLayout;
import com.valrevex.sdk.racingengine.ui.layout.VerticalBoxLayout;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollParam;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollViewWithBars;

public class ListView extends ScrollViewWithBars {

	public enum Orientation {
		horizontal, vertical
	};

	private Orientation orientation;

	public ListView(ScrollParam param, Orientation o) {
		super(param);
		this.orientation = o;

		BoxLayout contentLayout = null;
		// The layout is crossed with the name: a horizontal list gets a VerticalBoxLayout and a
		// vertical list a HorizontalBoxLayout.
		if (o == Orientation.horizontal)

			contentLayout = new VerticalBoxLayout(1);
		else if (o == Orientation.vertical)
			contentLayout = new HorizontalBoxLayout(1, 5.0F, 5.0F, 5.0F);
		this.setContent(contentLayout);

		// Two separate bar instances are built, so an override of createBar changes both axes.
		ScrollIndicator xsi = createBar();
		ScrollIndicator ysi = createBar();
		setBars(xsi, ysi);
	}

	/**
	 * The 90 track height and 50 thumb height are only starting sizes, since
	 * ScrollIndicator.updateLayout later sets the track to the view length and the thumb from the
	 * content length.
	 */
	public ScrollIndicator createBar() {
		PatchBase sliderBg = PatchBase.createVertical(TextureManager.getInstance().getTexture(
				"slide_bg"));
		sliderBg.setUniformInsets(15.0F);
		sliderBg.setSize(16.0F, 90.0F);

		PatchBase sliderThumb = PatchBase.createVertical(TextureManager.getInstance()
				.getTexture("slide_fg"));
		sliderThumb.setUniformInsets(8.0F);
		sliderThumb.setSize(7.0F, 50.0F);
		ScrollIndicator sb = new ScrollIndicator(sliderBg, sliderThumb);

		sb.centerThumb();
		return sb;
	}

	public final Orientation getOrientation() {
		return orientation;
	}

	public final void addChild(TouchContainer c) {
		if (c != null)
			getContent().addChild(c);
	}

}
