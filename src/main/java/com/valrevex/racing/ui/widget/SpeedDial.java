/*
 * A speedometer dial. increase and decrease move value by step and clamp it to the 100 to 200
 * range. setValue then turns the pointer to an angle worked out from value.
 */
package com.valrevex.racing.ui.widget;

import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.TouchContainer;

public final class SpeedDial extends TouchContainer {
	private float maxValue = 200;
	private float minValue = 100;
	private float value;
	private float range = 160;
	private TextureSprite dialBackground;
	private TextureSprite pointer;
	private float angle;
	private int tickCount = 20;
	private int[] levels = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
	float step = 10;

	public SpeedDial() {
		setSize(162, 162);

		dialBackground = new TextureSprite("biaopan_bg");
		addChild(dialBackground);

		pointer = new TextureSprite("pointer");
		// A pivot y of -0.6 lies outside the sprite's bounds, so the pointer rotates around a
		// point beyond its edge.
		pointer.setPivot(0.5f, -0.6f);
		addChild(pointer);
	}

	public final void decrease() {
		// value starts at 0, so the first decrease clamps it straight to minValue 100.
		value -= step;
		if (value < minValue)
			value = minValue;
		setValue((int) value);
	}

	public final void increase() {
		value += step;
		// at the top of the dial the pointer jitters just below the maximum
		if (value > maxValue)
			value = maxValue - MathUtil.random() * step;
		setValue((int) value);
	}

	public final void setValue(int value) {
		this.value = value;
		// The angle is value/maxValue*range minus 140. Value 100 gives 100/200*160-140 = -60
		// degrees and value 200 gives 20. setValue itself does not clamp.
		angle = (value / maxValue * range) - 140;
		pointer.setRotation(angle);
	}

	@Override
	public final void onLayout() {
		super.onLayout();
		pointer.setPosition(width / 2.0f, 26);
	}
}
