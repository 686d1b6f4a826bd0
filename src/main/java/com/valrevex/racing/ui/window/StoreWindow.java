/*
 * Builds the store dialog: a 448×604 window with a title, a close button that pops it off the
 * window manager, and a tabbed panel. The constructor creates a single "CoinTab" tab, whose button
 * carries a text label and whose content is a vertically scrolling ListView, then fills that list
 * with one StoreItemBar per store pack. Tab clicks go through an anonymous TabbedPanel override,
 * which checks the optional tabGuard before switching, showing an ad and playing a sound.
 * selectTab lets callers open a tab by id directly.
 */
package com.valrevex.racing.ui.window;

import com.ads.videofree.AdManager;
import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.data.store.StoreItem;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.global.StorePacks;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.HorizontalBoxLayout;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.game.racingengine.ui.widget.TextureButton;
import com.valrevex.racingengine.ui.widget.listview.ListView;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollParam;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView;
import com.valrevex.racing.ui.widget.TabbedList;
import com.valrevex.racing.ui.widget.TabbedPanel;
import com.valrevex.racing.ui.widget.store.StoreItemBar;

public final class StoreWindow extends Window2 implements Button.ClickListener {
	
	private TextureSprite weeklyChartBg;
	private TextureSprite titleIcon;
	private StateButton closeButton;
	
	/**
	 * Declared as TabbedList but holds a TabbedPanel, whose onClick is overridden below.
	 */
	private TabbedList tabView;
	
	public StoreWindow() {
		super("StoreWindow", 448, 604);
		// 0.7 alpha dims whatever lies behind the window.
		setBackgroundAlpha(0.7f);
		
		this.weeklyChartBg = new TextureSprite("weeklychart_bg");
		
		this.titleIcon = new TextureSprite("title_store");
		
		this.closeButton = new StateButton("btn_close_normal", "btn_close_press");
		this.closeButton.setClickListener(this);
		
		FlatScene2 tabBackground = new FlatScene2();
		tabBackground.setSize(448, 430);
		this.tabView = new TabbedPanel(tabBackground) {
			@Override
			public void onClick(TouchContainer touched) {
				// Stops at the first tab whose button was touched. If tabGuard vetoes the switch,
				// the click does nothing at all: no tab change, no ad and no sound.
				for (int i = 0; i < this.tabs.size(); i++) {
					Tab tab = this.tabs.get(i);
					if (touched == tab.getButton()) {
						String tabId = this.tabs.get(i).getId();
						if (this.tabGuard == null || this.tabGuard.allowSwitch()) {
							showTab(tabId);
							AdManager.showAd();
							RacingActivity.playSound(SoundEffects.clickSound);
						}
						break;
					}
				}
			}
		};
		// Tab is an inner class, so it needs tabView as its enclosing instance. The results of
		// setButton and setContent are reassigned so the returned Tab is the one added.
		TabbedList.Tab coinTab = tabView.new Tab("CoinTab");
		TextureButton tabButton = new TextureButton("tab_normal", "tab_press");
		TextWidget tabLabel = new TextWidget(FontManager.getInstance().load("data/enter_sansman.fnt"));
		tabLabel.setMaxWidth(17);
		tabLabel.setText("Free Coin");
		tabButton.addChild(tabLabel);
		LayoutUtils.layoutAnchorToAnchor(tabLabel, Anchor.CENTER, tabButton, Anchor.CENTER);
		coinTab = coinTab.setButton(tabButton);
		
		ListView coinList = new ListView(new ScrollParam(
				ScrollView.ScrollDirection.Vertical,
				ScrollView.BoundsMode.DragAndOvershootBounds, 1200 * 2), ListView.Orientation.vertical) {
			@Override
			public ScrollIndicator createBar() {
				FlatScene2 t = new FlatScene2();
				FlatScene2 t2 = new FlatScene2();
				final ScrollIndicator bars = new ScrollIndicator(t, t2);
				bars.centerThumb();
				return bars;
			}
		};
		coinList.setContent(new HorizontalBoxLayout(1, 0, 0, 20));
		coinList.setSize(448, 430);
		coinTab = coinTab.setContent(coinList);
		tabView.addTab(coinTab);
		tabView.setSize(448, 480);
	
		addChild(weeklyChartBg);
		addChild(titleIcon);
		addChild(closeButton);
		addChild(tabView);
		
		// Fetches the coin tab's content back by id; this is the coinList built above.
		ListView list = (ListView) tabView.getTab("CoinTab").getContent();
		for (int i = 0; i < StorePacks.staminaPacks.length; i++) {
		}
		for (int i = 0; i < StorePacks.coinPacks.length; i++) {
			StoreItem item = StorePacks.crystalPacks[i];
			
			// Each pack becomes a StoreItemBar row appended to the list in array order.
			StoreItemBar bar = new StoreItemBar();
			bar.setItem(item);
			list.addChild(bar);
		}
		for (int i = 0; i < StorePacks.crystalPacks.length; i++) {
		}
	}

	@Override
	public void onClick(TouchContainer touched) {
		// Plays the click sound for every click reaching this listener. Only closeButton registers
		// it here.
		RacingActivity.playSound(SoundEffects.clickSound);

		// Exit Button
		if(touched == closeButton) {
			getWindowManager().popWindow();
		}
	}

	/**
	 * Selects the given tab group
	 */
	public void selectTab(final String tabId) {
		// Calls showTab directly, so unlike a tab-button click it skips tabGuard, the ad and the
		// sound.
		tabView.showTab(tabId);
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		
		LayoutUtils.layoutAnchorToAnchor(weeklyChartBg, Anchor.CENTER, this, Anchor.CENTER);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(titleIcon, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP, 5, -17);
		
		// Centres the close button on the top-right corner, 13 units in each direction.
		LayoutUtils.layoutAnchorToAnchorWithOffset(closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13, -13);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(tabView, Anchor.CENTER, this, Anchor.CENTER, 0, -35);
	}
}
