/*
 * A fixed 454 by 79 store row showing one StoreItem: an icon picked by item type, the item's
 * count, and a price placed on a buy button. setItem fills the labels and then re-runs onLayout.
 * Because onLayout places the price according to the item type, an item must be set before any
 * layout pass. Tapping buy plays a click sound and, for gem items only, starts a purchase chosen
 * by the price.
 */
package com.valrevex.racing.ui.widget.store;

import com.game.paymeninapp.PaymentManager;
import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.data.store.StoreItem;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;
import com.valrevex.racing.ui.util.TextureUtil;

public final class StoreItemBar extends TouchContainer implements
		ClickListener {

	private TextWidget priceLabel;
	private TextWidget countLabel;
	private TextureSprite background;
	private StateButton buyButton;
	private TextureSprite coinIcon;
	private StoreItem item;

	public StoreItemBar() {
		setSize(454, 79);

		background = new TextureSprite("Theboothbar");
		coinIcon = new TextureSprite("store_icon_coin");

		buyButton = new StateButton("btn_buy_normal", "btn_buy_press");
		buyButton.setClickListener(this);

		BitmapFont ft = FontManager.getInstance().load("data/store_coin.fnt");
		BitmapFont font = FontManager.getInstance().load(
				"data/enter_sansman.fnt");
		countLabel = new TextWidget(ft);
		// The placeholder text here and on the price label is replaced by setItem.
		countLabel.setText("1230");
		countLabel.setAlignment(0, 0.5f);

		priceLabel = new TextWidget(font);
		priceLabel.setText("1230");
		priceLabel.setMaxWidth(18);
		priceLabel.setAlignment(1, 0.5f);

		addChild(background);
		addChild(coinIcon);
		addChild(countLabel);
		addChild(buyButton);
		addChild(priceLabel);
	}

	/**
	 * The count is always updated. Icon and price format follow the type, and a type other than
	 * Coin, Stamina or Gem leaves the previous icon and price text in place.
	 */
	public final void setItem(StoreItem item) {
		this.item = item;
		countLabel.setText(String.valueOf(item.getCount()));
		if (this.item.getType() == StoreItem.ItemType.Coin) {
			TextureUtil.setTexture(coinIcon, "store_icon_coin");
			priceLabel.setText(String.valueOf(item.getValue()));
		} else if (this.item.getType() == StoreItem.ItemType.Stamina) {
			TextureUtil.setTexture(coinIcon, "store_icon_tili");
			priceLabel.setText(String.valueOf(item.getValue()));
		} else if (this.item.getType() == StoreItem.ItemType.Gem) {
			// gem prices are stored in cents
			TextureUtil.setTexture(coinIcon, "store_icon_moshi");
			// A value of 199 becomes 1.99f and shows as "$1.99". A whole amount such as 100 shows
			// as "$1.0", since the float is printed as is.
			priceLabel.setText("$" + String.valueOf(item.getValue() / 100.0f));
		}
		onLayout();
	}

	@Override
	public final void onClick(TouchContainer source) {
		RacingActivity.playSound(SoundEffects.clickSound);
		// Gem items map a price to a product id and a selectedItem index from 1 to 5. A gem price
		// outside 199, 499, 999, 1499 and 1999, or any non-gem item, gets only the click sound.
		if (item.getType() == StoreItem.ItemType.Gem) {
			int price = item.getValue();
			if (price == 199) {
				PaymentManager.purchase("motora_1");
				// selectedItem is assigned after purchase has been called for the matching tier.
				PaymentManager.selectedItem = 1;
			} else if (price == 499) {
				PaymentManager.purchase("motora_2");
				PaymentManager.selectedItem = 2;
			} else if (price == 999) {
				PaymentManager.purchase("motora_3");
				PaymentManager.selectedItem = 3;
			} else if (price == 1499) {
				PaymentManager.purchase("motora_4");
				PaymentManager.selectedItem = 4;
			} else if (price == 1999) {
				PaymentManager.purchase("motora_5");
				PaymentManager.selectedItem = 5;
			}
		}
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this,
				Anchor.CENTER);

		LayoutUtils.layoutAnchorToAnchorWithOffset(coinIcon, Anchor.LEFT_BOTTOM,
				this, Anchor.LEFT_BOTTOM, 50, 22);
		// The count label is placed against the icon's right edge, so the icon must be positioned
		// first.
		LayoutUtils.layoutAnchorToAnchorWithOffset(countLabel, Anchor.LEFT_BOTTOM,
				coinIcon, Anchor.RIGHT_BOTTOM, 6, 5);

		LayoutUtils.layoutAnchorToAnchorWithOffset(buyButton,
				Anchor.RIGHT_BOTTOM, background, Anchor.RIGHT_BOTTOM, -42, 23);

		// Gem prices are centred on the buy button, nudged 2 across. Other prices are anchored by
		// their right-centre, 40 in from the button's right-centre.
		if (this.item.getType() == StoreItem.ItemType.Gem) {
			LayoutUtils.layoutAnchorToAnchorWithOffset(priceLabel, Anchor.CENTER,
					buyButton, Anchor.CENTER, 2, 0);
		} else {
			LayoutUtils.layoutAnchorToAnchorWithOffset(priceLabel,
					Anchor.RIGHT_CENTER, buyButton, Anchor.RIGHT_CENTER, -40, 0);
		}

	}
}
