/*
 * Runs the moto selection screen, where the player steps through the cached moto models, sees the
 * name, stats and price of the one shown, and either starts a race or buys it. The shown moto is
 * whichever index MotoModelCache has loaded, and ownership and currency come from PlayerProfile.
 * showSelectedMoto reads both, rewrites the labels, visibility and start-button textures, then
 * calls onLayout so positions follow the new text widths. onActivate loads materials and the saved
 * moto when no model is current, then refreshes. Prev and next clicks go through selectMotoIndex,
 * which loads a new index before refreshing.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.controller.SelectScene;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.gameentity.MotoType;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.asset.Asset;
import com.valrevex.racing.racingengine.asset.loader.MaterialLoader;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.racing.ui.util.TextureUtil;
import com.valrevex.nwqhqszj.ui.widget.selectMoto.CoinTabWidget;
import com.valrevex.nwqhqszj.ui.widget.selectMoto.MotoInfoPanel;
import com.valrevex.nwqhqszj.ui.widget.selectMoto.MotoPlaceholderWidget;

/**
 * 摩托车选择窗口
 */
public final class SelectMotoWindow extends Window2 implements Button.ClickListener {

	/**
	 * Only update and onActivate touch this. update lowers it by the stopwatch's millisecond
	 * reading while it is positive, and onActivate resets it to 0.
	 */
	private float cooldown = 0;

	private StateButton backButton;
	private StateButton startButton;
	private StateButton prevButton;
	private StateButton nextButton;

	private TextureSprite selectTitle;

	private TextureSprite coinIcon;
	/**
	 * Holds the price with a colour prefix. coinLabel is only ever set to empty text in this
	 * class, but its width still counts in the coin row layout.
	 */
	private TextWidget priceLabel;
	private TextWidget coinLabel;

	private TextWidget carNameLabel;

	private TextureSprite bottomBackground;

	private MotoInfoPanel motoInfoPanel;

	private CoinTabWidget topBar;
	private MotoPlaceholderWidget ownedPlaceholder;

	/**
	 * Every child starts with placeholder text or state; showSelectedMoto fills it in and repositions
	 * it when the window activates.
	 */
	public SelectMotoWindow() {
		super("SelectMoto");
		// Zero alpha makes the window's own background fully transparent.
		setBackgroundAlpha(0);

		// back button
		backButton = new StateButton("back_a", "back_b");
		backButton.setClickListener(this);

		// start button
		startButton = new StateButton("b_start_a", "b_start_b", "b_start_hui");
		startButton.setClickListener(this);

		// prev button
		prevButton = new StateButton("b_zuo", "b_zuo");
		prevButton.setClickListener(this);

		// next button
		nextButton = new StateButton("b_you", "b_you");
		nextButton.setClickListener(this);

		selectTitle = new TextureSprite("select");

		// coin icon
		coinIcon = new TextureSprite("icon_coin");

		// coin label
		BitmapFont font = FontManager.getInstance().load("data/enter_sansman.fnt");
		priceLabel = new TextWidget(font);
		priceLabel.setMaxWidth(24);
		priceLabel.setText("");

		coinLabel = new TextWidget(font);
		coinLabel.setMaxWidth(24);
		coinLabel.setText("");

		// name label
		carNameLabel = new TextWidget(FontManager.getInstance().load(
				"data/car_name.fnt"));
		carNameLabel.setMaxWidth(42);

		bottomBackground = new TextureSprite("bottom_blackbg");

		motoInfoPanel = new MotoInfoPanel();

		topBar = new CoinTabWidget();

		ownedPlaceholder = new MotoPlaceholderWidget();
		// Stays hidden until showSelectedMoto finds the shown moto already owned.
		ownedPlaceholder.setVisible(false);

		addChild(bottomBackground);
		addChild(selectTitle);
		addChild(carNameLabel);
		addChild(backButton);
		addChild(nextButton);
		addChild(prevButton);
		addChild(startButton);
		addChild(coinIcon);
		addChild(priceLabel);
		addChild(coinLabel);
		addChild(motoInfoPanel);
		addChild(topBar);
		addChild(ownedPlaceholder);
	}
	
	// refreshes the shown moto, its price and the start button
	private void showSelectedMoto() {
		SelectScene.getInstance().setup();
		// The name, stats, ownership check and price all use this one index, so they always
		// describe the same moto.
		int index = MotoModelCache.getInstance().getLoadedIndex();
		MotoType moto = MotoModelCache.getInstance().getType(index);
		
		this.motoInfoPanel.setMotoStats(moto);
		this.carNameLabel.setText(moto.displayName);
		
		boolean hasCar = PlayerProfile.getInstance().hasCar(index);
		
		if (hasCar) {
			priceLabel.setVisible(false);
			coinLabel.setVisible(false);
			coinIcon.setVisible(false);
			this.ownedPlaceholder.setVisible(true);
			// The unowned branch swaps in unlock textures, so these textures must be restored when
			// stepping from an unowned moto to an owned one.
			TextureUtil.setTextures(startButton, "b_start_a", "b_start_b");
			
		} else {
			//no car. show price
			TextureUtil.setTextures(startButton, "btn_unlock", "btn_unlock");
			coinIcon.setVisible(true);
			priceLabel.setVisible(true);
			coinLabel.setVisible(true);
			
			// The moto's loaded flag picks the currency. true gives the crystal icon and a price
			// checked against gems; false gives the coin icon and a price checked against coins,
			// matching canAfford.
			if (moto.loaded) {
				TextureUtil.setTexture(coinIcon, "icon_crystal");
			} else {
				TextureUtil.setTexture(coinIcon, "icon_coin");
			}
			
			if (canAfford(moto)) {
				// The hex colour prefix shows the price grey when affordable and red otherwise.
				// For example, price 500 with 300 coins is red.
				priceLabel.setText("#4D4D4D#" + String.valueOf(moto.price));
				coinLabel.setText("");
			} else {
				priceLabel.setText("#C90101#" + String.valueOf(moto.price));
				coinLabel.setText("");
			}
			this.ownedPlaceholder.setVisible(false);
		}
		// Layout must run after the text and visibility change, because the coin row is centred on
		// the labels' current widths.
		onLayout();
	}
	
	/**
	 * Compares the price against gems when loaded is true and against coins otherwise. Equal
	 * counts as affordable, so price 500 with 500 coins returns true.
	 */
	private static boolean canAfford(MotoType type) {
		if (type.loaded) {
			return PlayerProfile.getInstance().getGems() >= type.price;
		} else {
			return PlayerProfile.getInstance().getCoins() >= type.price;
		}
	}
	
	/**
	 * Load first, because showSelectedMoto reads the index back through getLoadedIndex.
	 */
	private void selectMotoIndex(int idx) {
		MotoModelCache cache = MotoModelCache.getInstance();
		cache.load(idx);
		showSelectedMoto();
	}

	@Override
	protected boolean onBackKey() {
		// back key was pressed, return to the cover screen
		RaceState.getSceneManager().showCoverScene();
		return true;
	}

	// refreshes the coin bar and the shown moto
	public void refreshSelection() {
		topBar.refreshCoins();
		showSelectedMoto();
	}

	@Override
	public void update(long gameTime) {
		super.update(gameTime);
		if (cooldown > 0) {
			cooldown -= GameContext.engine.getStopwatch().getMillis();
		}
		// Drives the select scene from this window's update, so it advances only while the window
		// updates.
		SelectScene.getInstance().update(gameTime);
	}

	@Override
	public void onClick(TouchContainer touched) {
		if (touched == startButton) {
			
			RacingActivity.playSound(SoundEffects.engineClickSound);

			final int index = MotoModelCache.getInstance().getLoadedIndex();
			final MotoType type = MotoModelCache.getInstance().getCurrentType();
			boolean hasCar = PlayerProfile.getInstance().hasCar(index);
			
			if (hasCar) {
				
				if (PlayerProfile.getInstance().getStamina() >= 0) {
					// show game scene
					GameContext.sceneManager2.switchScene("GameScene");
					GameController.getInstance().startGame();
					// Stores the index that onActivate loads next time if no model is current.
					SettingsStore.setSelectedMoto(index);
					
				} else {
					RaceState.getWidget().showWindow("StaminaTab");
				}
				
			} else {
				canAfford(type);
				// When the moto is unaffordable, this opens the top-up window for the same
				// currency that canAfford checked: GemTab for loaded motos, CoinTab otherwise.
				if (!canAfford(type)) {
					if (type.loaded) {
						RaceState.getWidget().showWindow("GemTab");
					} else {
						RaceState.getWidget().showWindow("CoinTab");
					}
					
				} else { // buy the car
					
					int selected = MotoModelCache.getInstance().getLoadedIndex();
					PlayerProfile.getInstance().buyCar(selected);
					
				}
			}
			
		} else if (touched == backButton) {
			// clicked back on select screen. go back to the cover screen
			RacingActivity.playSound(SoundEffects.clickSound);
			RaceState.getSceneManager().showCoverScene();
			
		} else if (touched == prevButton) {
			RacingActivity.playSound(SoundEffects.clickSound);
			
			MotoModelCache cache = MotoModelCache.getInstance();
			// A count of 0 would make the modulo below throw ArithmeticException.
			int length = cache.getCount();
			int current = cache.getLoadedIndex();
			int prevIndex;
			
			// Java's % keeps the sign of the dividend, so at current 0 with length 5, (0 - 1) % 5
			// is -1 and prevIndex becomes 5 + (-1) = 4. At current 3 it is simply 2.
			if ((current - 1) % length < 0) {
				// wrap around to the last moto
				prevIndex = length + ((current - 1) % length);
			} else {
				prevIndex = (current - 1) % length;
			}
			
			selectMotoIndex(prevIndex);
			
		} else if (touched == nextButton) {
			RacingActivity.playSound(SoundEffects.clickSound);
			
			MotoModelCache cache = MotoModelCache.getInstance();
			int length = cache.getCount();
			int current = cache.getLoadedIndex();
			// Wraps forward: current 4 with length 5 gives 0.
			int nextIndex = (current + 1) % length;
			
			selectMotoIndex(nextIndex);
		}
	}

	@Override
	public void onActivate() {
		super.onActivate();

		// hide any widget messsages, when within the select screen
		RaceState.getWidget().loadingWidget.hide();

		// hide other groups
		RaceState.getSceneManager().motosGroup.hide();
		RaceState.getSceneManager().selectMotoGroup.hide();

		// load common and moto materials
		MaterialLoader.getInstance().loadMaterial(
				new Asset(GameContext.fileLoader.open("data/common.material")));
		MaterialLoader.getInstance()
				.loadMaterial(
						new Asset(GameContext.fileLoader
								.open("data/moto01.material")));

		// Loads the saved moto only when no model is current, so reopening the window keeps the
		// last moto browsed.
		if (MotoModelCache.getInstance().getCurrentModel() == null) {
			MotoModelCache.getInstance().load(SettingsStore.getSelectedMoto());
		}
		refreshSelection();
		cooldown = 0;
	}

	@Override
	public void onLayout() {
		super.onLayout();
		// Copies the window's alpha onto the bottom background so it fades along with the window.
		bottomBackground.setAlpha(alpha);

		// Position Bottom Background
		LayoutUtils.layoutAnchorToAnchorWithOffset(bottomBackground, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, 0, 0);
		LayoutUtils.layoutAnchorToAnchorWithOffset(backButton, Anchor.LEFT_CENTER, this, Anchor.LEFT_TOP, 0,
				-40);

		// Position start button
		LayoutUtils.layoutAnchorToAnchorWithOffset(startButton, Anchor.CENTER, bottomBackground,
				Anchor.CENTER, 0, -10);

		// Title
		LayoutUtils.layoutAnchorToAnchorWithOffset(selectTitle, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, 4,
				1);

		// Position Bike Name Labels
		LayoutUtils.layoutAnchorToAnchorWithOffset(carNameLabel, Anchor.CENTER, this, Anchor.CENTER_BOTTOM,
				0, 183);
		// The arrows are anchored to the name label, so they must be placed after it; each sits
		// 160 to one side of its centre.
		LayoutUtils.layoutAnchorToAnchorWithOffset(prevButton, Anchor.CENTER, carNameLabel, Anchor.CENTER,
				-160, 0);
		LayoutUtils.layoutAnchorToAnchorWithOffset(nextButton, Anchor.CENTER, carNameLabel, Anchor.CENTER,
				160, 0);

		// Layout Coins Labels
		final float totalCoinWidth = coinIcon.getWidth() + coinLabel.getWidth()
				+ priceLabel.getWidth() + 12;
		final float start = totalCoinWidth / 2;
		LayoutUtils.layoutAnchorToAnchorWithOffset(coinLabel, Anchor.LEFT_CENTER, carNameLabel,
				Anchor.CENTER_BOTTOM, -start, -32);
		// Each item is chained to the right edge of the one placed just before it, so this order
		// must stay.
		LayoutUtils.layoutAnchorToAnchorWithOffset(coinIcon, Anchor.LEFT_CENTER, coinLabel,
				Anchor.RIGHT_CENTER, 6, 0);
		LayoutUtils.layoutAnchorToAnchorWithOffset(priceLabel, Anchor.LEFT_CENTER, coinIcon,
				Anchor.RIGHT_CENTER, 6, 0);

		// Position coin tab
		LayoutUtils.layoutAnchorToAnchorWithOffset(topBar, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, -5,
				-31.875f);

		// Position stats background
		LayoutUtils.layoutAnchorToAnchorWithOffset(motoInfoPanel, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 35, -168);

		// Sits the owned placeholder just above the top edge of the bottom background.
		LayoutUtils.layoutAnchorToAnchorWithOffset(this.ownedPlaceholder, Anchor.CENTER_BOTTOM, bottomBackground,
				Anchor.CENTER_TOP, 0, 10);
	}

}
