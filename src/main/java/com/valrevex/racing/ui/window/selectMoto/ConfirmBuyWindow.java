/*
 * Asks the player to confirm unlocking a moto, in a 407 by 277 window with a 0.6 background alpha.
 * The constructor builds a background, two text labels sharing one bitmap font, and yes/no
 * buttons, with this window as their click listener, and onLayout anchors them. On a yes click the
 * window plays a click sound and dismisses itself. It then passes the index currently loaded in
 * MotoModelCache to PlayerProfile.buyCar, so the purchase targets whichever model the cache holds
 * at click time.
 */
package com.valrevex.racing.ui.window.selectMoto;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.global.SoundEffects;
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

public final class ConfirmBuyWindow extends Window2 implements ClickListener
{
    private TextureSprite background;
    private TextWidget titleLabel;
    private TextWidget messageLabel;
    private StateButton yesButton;
    private StateButton noButton;
    
    
    
    
    /**
     * Sound and dismissal happen for both buttons, and only yesButton reaches the purchase. The
     * window stores no moto of its own. Whoever opens it must leave MotoModelCache on the intended
     * model until the click, or buyCar gets a different index.
     */
    @Override
    public void onClick (TouchContainer source)
    {
        RacingActivity.playSound (SoundEffects.clickSound);
        dismiss();
        if (source == yesButton) {
            int index = MotoModelCache.getInstance()
                                      .getLoadedIndex();
            PlayerProfile.getInstance()
                         .buyCar (index);
        }
    }

    
    
    public ConfirmBuyWindow()
    {
        super ("ConfirmBuyWindow", 407, 277);
        setBackgroundAlpha (0.6f);
        this.background = new TextureSprite ("Bombboxbg");
        FontManager fm = FontManager.getInstance();
        BitmapFont textFont = fm.load ("data/enter_sansman.fnt");
        this.titleLabel = new TextWidget (textFont);
        this.titleLabel.setMaxWidth (24);
        this.titleLabel.setText ("Are you sure to unlock");
        this.messageLabel = new TextWidget (textFont);
        this.messageLabel.setMaxWidth (24);
        this.messageLabel.setText ("this moto?");
        this.yesButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_yes");
        this.noButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_no");
        this.yesButton.setClickListener (this);
        this.noButton.setClickListener (this);
        addChild (background);
        addChild (titleLabel);
        addChild (messageLabel);
        addChild (noButton);
        addChild (yesButton);
    }

    
    
    
    /**
     * The title sits at offset (0, 20) from the window center, nearer than the 55 used in the
     * coin-shortage prompt, which stacks a third label. The message hangs from the title's bottom
     * center at (0, -5). Yes and no mirror each other at +93 and -93 from the bottom center.
     */
    @Override
    protected void onLayout()
    {
        super.onLayout();
        LayoutUtils.layoutAnchorToAnchor (background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutAnchorToAnchorWithOffset (titleLabel, Anchor.CENTER, this, 
                Anchor.CENTER, 0, 20);
        LayoutUtils.layoutAnchorToAnchorWithOffset (messageLabel, Anchor.CENTER_TOP, titleLabel,
                Anchor.CENTER_BOTTOM, 0, -5);
        LayoutUtils.layoutAnchorToAnchorWithOffset (yesButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, 93, 60);
        LayoutUtils.layoutAnchorToAnchorWithOffset (noButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, -93, 60);
    }
}
