/*
 * Shows a 480 by 800 loading overlay whose spinner sprite turns in discrete 45-degree jumps driven
 * by update calls.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public final class LoadingPanel extends Window2 {
	
	private TextureSprite background;
	private TextureSprite spinner;
	private TextureSprite loadingText;
	private float elapsed = 0;
	private float angle = 0;
	private int frameStep;
	private float progress = 0;
	private float spinnerOffset = 70f;
	private float spinSpeed = 9f;

	public LoadingPanel() {
		super("LoadingPanel", 480f, 800f);
		setBackgroundAlpha(0.6f);
		background = new TextureSprite("loading_bg");
		addChild(background);
		loadingText = new TextureSprite("loading");
		spinner = new TextureSprite("rotate");
		spinner.setPivot(0.5f, 0.5f);
		addChild(loadingText);
		addChild(spinner);
	}
	
	/**
	 * Progress grows by spinSpeed on each call and ignores elapseTime, so the spin rate follows
	 * the update frequency.
	 */
	@Override
	public void update(long elapseTime) {
		super.update(elapseTime);
		// Rotate the spinner in 45-degree steps
		progress+=spinSpeed;
		// With spinSpeed 9, progress reaches 45 after five calls, the step becomes 1 and the angle
		// 45. frameStep rises by at most one per call.
		int currentStep = (int) (progress/45f);
		if (currentStep>frameStep) {
			frameStep++;
			angle = 45f*frameStep;
		}
		spinner.setRotation(angle);
	}
	
	@Override
	public void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this, Anchor.CENTER);
		LayoutUtils.layoutAnchorToAnchorWithOffset(loadingText, Anchor.CENTER, this, Anchor.CENTER, 20, 200f);
		// The spinner sits 84 left of centre and the text 20 right of it, both at the same 200
		// offset.
		LayoutUtils.layoutAnchorToAnchorWithOffset(spinner, Anchor.CENTER, this, Anchor.CENTER, -84f, 200f);
	}

}
