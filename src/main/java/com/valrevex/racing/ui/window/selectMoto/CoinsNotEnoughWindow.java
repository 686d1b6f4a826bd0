/*
 * Shows a modal prompt, 407 by 277 with a 0.6 background alpha, telling the player their coins
 * fall short. The constructor builds a background sprite, three text labels sharing one bitmap
 * font and two label buttons, and makes this window the click listener of both buttons. onLayout
 * places each child by anchors relative to the window or to the title label. onClick closes the
 * window on either button and records an event only for the buy button.
 */
package com.valrevex.racing.ui.window.selectMoto;

import com.valrevex.racing.widget.EventTracker;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.LabelButton;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class CoinsNotEnoughWindow extends Window2 implements ClickListener
{
    private TextureSprite background;
    private TextWidget titleLabel;
    private TextWidget messageLabel;
    private TextWidget hintLabel;
    private StateButton buyButton;
    private StateButton cancelButton;
    
    
    
    /**
     * Both buttons land here, and the window is dismissed first whatever the source, so the cancel
     * button needs no branch of its own. Comparing by reference against buyButton works because
     * only the two constructor-built buttons get this listener.
     */
    @Override
    public void onClick (TouchContainer source)
    {
        dismiss();
        if (source == buyButton) {
            // Only the buy path opens the store, on its "CoinTab" tab.
            EventTracker.trackEvent ("CoinTab");
        }
    }

    
    
    public CoinsNotEnoughWindow()
    {
        super ("CoinsNotEnoughWindow", 407, 277);
        setBackgroundAlpha (0.6f);
        this.background = new TextureSprite ("Bombboxbg");
        FontManager fm = FontManager.getInstance();
        BitmapFont textFont = fm.load ("data/enter_sansman.fnt");
        this.titleLabel = new TextWidget (textFont);
        this.titleLabel.setMaxWidth (24);
        this.titleLabel.setText ("Your coins is not enough");
        this.messageLabel = new TextWidget (textFont);
        this.messageLabel.setMaxWidth (24);
        this.messageLabel.setText (" to unlock it.");
        this.hintLabel = new TextWidget (textFont);
        this.hintLabel.setMaxWidth (20);
        this.hintLabel.setText ("Buy more coins");
        // Both buttons share the same normal and pressed images and differ only in their label
        // resource, so onClick tells them apart by reference, not by look.
        this.buyButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_yes");
        this.cancelButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_no");
        this.buyButton.setClickListener (this);
        this.cancelButton.setClickListener (this);
        addChild (background);
        addChild (titleLabel);
        addChild (messageLabel);
        addChild (hintLabel);
        addChild (cancelButton);
        addChild (buyButton);
    }

    
    
    
    /**
     * super.onLayout runs before the anchoring calls that place children against this window. The
     * message label hangs from the title's bottom center at offset (0, -5), so its call must
     * follow the title's. The two buttons mirror each other at +93 and -93 from the bottom center.
     */
    @Override
    protected void onLayout()
    {
        super.onLayout();
        LayoutUtils.layoutAnchorToAnchor (background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutAnchorToAnchorWithOffset (titleLabel, Anchor.CENTER, this, 
                Anchor.CENTER, 0, 55);
        LayoutUtils.layoutAnchorToAnchorWithOffset (messageLabel, Anchor.CENTER_TOP, titleLabel,
                Anchor.CENTER_BOTTOM, 0, -5);
        LayoutUtils.layoutAnchorToAnchorWithOffset (hintLabel, Anchor.CENTER, this,
                Anchor.CENTER, 0, -30);
        LayoutUtils.layoutAnchorToAnchorWithOffset (buyButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, 93, 60);
        LayoutUtils.layoutAnchorToAnchorWithOffset (cancelButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, -93, 60);
    }
}
