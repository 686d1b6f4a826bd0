/*
 * Main menu window over a cover image, with play, share, rate and a sound toggle. Play switches to
 * the "SelectMotoScene" scene, while share and rate hand off to SuperAdsManager, and the back key
 * shows its exit ad. The sound toggle keeps RaceState.soundEnabled, the saved setting in
 * SettingsStore and the button texture in step. onActivate reloads the flag from SettingsStore so
 * the shared state matches what was saved.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.racing.ui.util.TextureUtil;
import com.sizgames.superads.SuperAdsManager;

public final class GameMenuWindow extends Window2 implements ClickListener {

	private TextureSprite coverBackground = new TextureSprite("cover_bg");

	private StateButton playButton;
	private StateButton shareButton;
	private StateButton rateButton;
	private StateButton musicButton;

	public GameMenuWindow() {
		super("GameMenu");

		addChild(coverBackground);

		playButton = new StateButton("play_a", "play_b");
		playButton.setClickListener(this);

		shareButton = new StateButton("share", "share_press");
		shareButton.setClickListener(this);

		rateButton = new StateButton("rate", "rate_press");
		rateButton.setClickListener(this);

		musicButton = new StateButton("music_01", "music_02");
		musicButton.setClickListener(this);

		addChild(shareButton);
		addChild(rateButton);
		addChild(playButton);
		addChild(musicButton);

		RaceState.getWidget().loadingWidget.hide();
	}

	@Override
	protected final boolean onBackKey() {
		SuperAdsManager.showExitAd();
		// Always returns true after showing the exit ad; the window takes no other action on back.
		return true;
	}

	@Override
	public final void onClick(TouchContainer source) {
		if (source == playButton) {
			RacingActivity.playSound(SoundEffects.engineClickSound);
			GameContext.sceneManager2.switchScene("SelectMotoScene");
		} else if (source == shareButton) {
			SuperAdsManager.showShareAd();
		} else if (source == rateButton) {
			SuperAdsManager.showRateAd();
		} else if (source == musicButton) {
			// The flag is flipped first and the new value is acted on: the click sound plays only
			// when sound is turned on, and the new value is saved at the end.
			RaceState.soundEnabled = !RaceState.soundEnabled;
			if (RaceState.soundEnabled) {
				RacingActivity.playSound(SoundEffects.clickSound);
				// Both textures of the button get the same image, so it shows on or off instead of
				// a press effect. music_01 marks on and music_02 marks off.
				TextureUtil.setTextures(musicButton, "music_01", "music_01");
			} else {
				TextureUtil.setTextures(musicButton, "music_02", "music_02");
			}
			SettingsStore.setSoundEnabled(RaceState.soundEnabled);
		}
	}

	@Override
	public final void onActivate() {
		// Runs before super.onActivate, so the flag and the icon are set before the base
		// activation.
		if (SettingsStore.isSoundEnabled() == false) {
			RaceState.soundEnabled = false;
			TextureUtil.setTextures(musicButton, "music_02", "music_02");
		} else {
			RaceState.soundEnabled = true;
			TextureUtil.setTextures(musicButton, "music_01", "music_01");
		}
		super.onActivate();
	}

	@Override
	public final void onDeactivate() {
		super.onDeactivate();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutWithinParent(coverBackground, Anchor.CENTER,
				Anchor.CENTER);

		LayoutUtils.layoutWithinParent(playButton, Anchor.CENTER,
				Anchor.CENTER_BOTTOM, 0, 160);

		// Rate, share and music all use a vertical offset of 44 from the bottom centre and differ
		// only by anchor and horizontal offset.
		LayoutUtils.layoutWithinParent(rateButton, Anchor.LEFT_CENTER,
				Anchor.CENTER_BOTTOM, -52, 44);
		LayoutUtils.layoutWithinParent(shareButton, Anchor.CENTER,
				Anchor.CENTER_BOTTOM, 120, 44);
		LayoutUtils.layoutWithinParent(musicButton, Anchor.RIGHT_CENTER,
				Anchor.CENTER_BOTTOM, -80, 44);
	}
}
