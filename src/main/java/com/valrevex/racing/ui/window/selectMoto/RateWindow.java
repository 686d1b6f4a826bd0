/*
 * Asks the player to rate the game, in a 407 by 277 window with a 0.5 background alpha. The
 * constructor builds a background, three stacked text labels on one shared font, and rate/later
 * buttons with this window as their listener. Every click plays a click sound and dismisses the
 * window. A rate click then opens the store page for this app's package through
 * GameContext.activity and marks the game as rated in SettingsStore, while a later click records a
 * fresh rate-window time there instead.
 */
package com.valrevex.racing.ui.window.selectMoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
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

public final class RateWindow extends Window2 implements ClickListener
{
    private TextureSprite background;
    private TextWidget titleLabel;
    private TextWidget messageLabel;
    private TextWidget thanksLabel;
    private StateButton rateButton;
    private StateButton laterButton;
    
    
    
    /**
     * The else-if covers the only other source, since no other child is given this listener.
     */
    @Override
    public void onClick (TouchContainer source)
    {
        RacingActivity.playSound (SoundEffects.clickSound);
        dismiss();
        if (source == rateButton) { // yes
            Activity activity = GameContext.activity;
            // Any Throwable from building the market Uri or starting the activity, such as
            // ActivityNotFoundException when no app handles the market scheme, is caught and
            // printed, so a failed launch does not escape this handler.
            try {
                activity.startActivity (new Intent (
                        Intent.ACTION_VIEW, Uri.parse (
                                "market://details?id="
                                        + activity.getPackageName())));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs after the try block whether or not the store opened, so a failed launch still
            // counts as rated.
            SettingsStore.setRated();
        } else if (source == laterButton) { // no
            SettingsStore.touchRateWindowTime();
        }
    }

    
    
    public RateWindow()
    {
        super ("RateWindow", 407, 277);
        setBackgroundAlpha (0.5f);
        this.background = new TextureSprite ("Bombboxbg");
        FontManager fm = FontManager.getInstance();
        BitmapFont textFont = fm.load ("data/enter_sansman.fnt");
        this.titleLabel = new TextWidget (textFont);
        this.titleLabel.setMaxWidth (23);
        this.titleLabel.setText ("Like our game?");
        this.messageLabel = new TextWidget (textFont);
        this.messageLabel.setMaxWidth (23);
        this.messageLabel.setText ("Please rate it on the store.");
        this.thanksLabel = new TextWidget (textFont);
        this.thanksLabel.setMaxWidth (23);
        this.thanksLabel.setText ("Thank you!");
        this.rateButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_rate");
        this.laterButton = new LabelButton (
                "btnblue_normal", "btnblue_press", "btn_later");
        this.rateButton.setClickListener (this);
        this.laterButton.setClickListener (this);
        addChild (background);
        addChild (titleLabel);
        addChild (messageLabel);
        addChild (thanksLabel);
        addChild (laterButton);
        addChild (rateButton);
    }

    
    
    
    /**
     * The labels form a chain: the title at (0, 55) from the window center, the message from the
     * title's bottom center at (0, -8), and the thanks label from the message's bottom center at
     * (0, -8). Moving the title moves all three, so these calls must follow the chain's order.
     * Rate takes the +93 side and later takes the -93 side.
     */
    @Override
    protected void onLayout()
    {
        super.onLayout();
        LayoutUtils.layoutAnchorToAnchor (background, Anchor.CENTER, this, Anchor.CENTER);
        LayoutUtils.layoutAnchorToAnchorWithOffset (titleLabel, Anchor.CENTER, this, 
                Anchor.CENTER, 0, 55);
        LayoutUtils.layoutAnchorToAnchorWithOffset (messageLabel, Anchor.CENTER_TOP, titleLabel,
                Anchor.CENTER_BOTTOM, 0, -8);
        LayoutUtils.layoutAnchorToAnchorWithOffset (thanksLabel, Anchor.CENTER_TOP, messageLabel,
                Anchor.CENTER_BOTTOM, 0, -8);
        LayoutUtils.layoutAnchorToAnchorWithOffset (rateButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, 93, 60);
        LayoutUtils.layoutAnchorToAnchorWithOffset (laterButton, Anchor.CENTER, this,
                Anchor.CENTER_BOTTOM, -93, 60);
    }
}
