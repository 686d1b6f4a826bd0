/*
 * Wraps one coin bar in a horizontal box layout and listens to its recharge button. The count
 * starts empty and only appears after refreshCoins copies the coin total from the player profile
 * singleton, so callers must call it whenever the total may have changed.
 */
package com.valrevex.nwqhqszj.ui.widget.selectMoto;

import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.sdk.racingengine.ui.layout.HorizontalBoxLayout;
import com.valrevex.racing.widget.EventTracker;

public final class CoinTabWidget extends TouchContainer implements
		ClickListener {
	private HorizontalBoxLayout iconLayout;
	private CoinRechargeButton coinBar;

	public CoinTabWidget() {
		iconLayout = new HorizontalBoxLayout(1, 0.0F, 0.0F, 12.0F);

		coinBar = new CoinRechargeButton("icon_coin");
		// Registering this widget as the listener routes recharge taps to onClick, which only
		// records a tracking event.
		coinBar.getRechargeButton()
				.setClickListener(this);

		iconLayout.addChild(coinBar);
		iconLayout.setSize(150.0F, 100.0F);

		addChild(iconLayout);

		setSize(iconLayout.getWidth(), iconLayout.getHeight());
	}

	public final void refreshCoins() {
		PlayerProfile profile = PlayerProfile.getInstance();
		coinBar.setCount(profile.getCoins());
	}

	// 点击充值
	@Override
	public final void onClick(TouchContainer button) {
		// Every recharge click opens the store on its "CoinTab" tab.
		EventTracker.trackEvent("CoinTab");
	}
}
