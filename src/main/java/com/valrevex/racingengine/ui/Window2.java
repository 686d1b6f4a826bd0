/*
 * Runs a window's show and hide life cycle as a four-state machine (hidden, showing, shown,
 * hiding) on top of a UI panel. show() and beginHide() enter the transitional states. setState
 * then either finishes at once or starts a tween on the shared GameContext.tweenManager, whose END
 * callback raises SHOW_END or HIDE_END. The window registers itself as a listener, so those events
 * come back through onShown and onHidden and settle the final state. While a transition runs, keys
 * are swallowed and touches are refused, and a WindowManager parent is expected to dispatch input
 * and remove hidden windows.
 */
package com.valrevex.racingengine.ui;

import android.view.KeyEvent;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationEvent;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationListener;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationStyle;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racingengine.ui.TouchContainer.TouchEvent;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.racing.racingengine.util.Logger;

import java.util.ArrayList;

/**
 * A panel managed by {@link WindowManager} that animates between its hidden and shown states.
 */

public class Window2 extends Panel implements WindowAnimationListener, WindowAnimation {
       
    /**
     * When true, onLayout stretches the window to its parent's size before centering it; only the
     * single-argument constructor sets it.
     */
    private boolean fullScreen;
    private boolean transparent;
    private WindowAnimationStyle animStyle;
    /**
     * Receivers of the show and hide end events. The window itself is added last in the
     * constructor, and that is what turns SHOW_END and HIDE_END into the SHOWN and HIDDEN states.
     */
    private ArrayList<WindowAnimationListener> animationListeners = new ArrayList<WindowAnimationListener>();
    /**
     * Opacity of the black backdrop that WindowManager places under this window while it is
     * focused; the default 0 means no backdrop.
     */
    private float backgroundAlpha = 0.0f;
    /**
     * Null until the constructor's first setState call, so that call is never skipped by the
     * same-state check.
     */
    private WindowState windowState;
    protected boolean focused = false;
    
    
    /**
     * Full-screen window sized to the current scene that appears and disappears with no animation.
     */
    public Window2(String name) {
        this(name, GameContext.sceneManager.getWidth(), GameContext.sceneManager.getHeight(), WindowAnimationStyle.Immediately);
        // Must come after the delegated call, because the private constructor resets fullScreen to
        // false.
        this.fullScreen = true;
    }
    
    /**
     * Fixed-size window that uses the JumpOut scale-and-fade animation.
     */
    public Window2(String name, float width, float height) {
        this(name, width, height, WindowAnimationStyle.JumpOut);
    }
    
    /**
     * Starts hidden. Since windowState is still null, setState runs the HIDDEN branch, but its HIDE_END
     * reaches no one because the window adds itself as a listener only afterwards.
     */
    private Window2(String name, float width, float height, WindowAnimationStyle animStyle) {
        super(width, height);
        this.fullScreen = false;
        this.transparent = true;
        // A centered pivot makes the JumpOut scale tweens grow and shrink the window around its
        // middle.
        this.setPivot(0.5f, 0.5f);
        this.setName(name);
        this.animStyle = animStyle;
        this.setState(WindowState.STATE_HIDDEN);
        this.animationListeners.add(this);
    }
    
    private boolean isTransitioning() {
        return windowState == WindowState.STATE_IN_HIDE || windowState == WindowState.STATE_IN_SHOW;
    }
    
    private boolean isShown() {
        return windowState == WindowState.STATE_SHOWN && this.isVisible();
    }
    
    /**
     * Only the two END events call listener methods; SHOW_START and HIDE_START pass through the
     * loop with no effect. The size is read once, so a listener added during a callback is not
     * visited in that round.
     */
    private void notifyListeners(WindowAnimationEvent event) {
        int size = animationListeners.size();
        for (int i = 0; i < size; i++) {
            final WindowAnimationListener listener = animationListeners.get(i);
            switch(event) {
            case HIDE_END: listener.onHidden(); break;
            case SHOW_END: listener.onShown(this);break;
            default: break;
            }
        }
    }
    
    /**
     * Repeating the current state returns at once. This also ends the echo when the window, as its
     * own listener, gets SHOW_END from STATE_SHOWN or HIDE_END from STATE_HIDDEN and calls
     * setState with the same state again.
     */
    private void setState(WindowState state) {
        if (windowState == state) return;
        
        windowState = state;
        // Stops tweens still running on this window, so an interrupted show or hide animation does
        // not keep moving it once the opposite transition starts.
        GameContext.tweenManager.killTarget(this);
        switch(state) {
        case STATE_IN_SHOW:
            this.setVisible(true);
            notifyListeners(WindowAnimationEvent.SHOW_START);
            // With no animation, SHOW_END is sent at once, so onShown moves the window to
            // STATE_SHOWN inside this same call.
            if (animStyle == WindowAnimationStyle.Immediately) {
                notifyListeners(WindowAnimationEvent.SHOW_END);
            } else if (animStyle == WindowAnimationStyle.JumpOut) {
                GameContext.tweenManager.killTarget(this);
                // The window starts at 60% size and nearly transparent, then grows to full size
                // and opacity over 0.4 s. The SHOW_END callback sits on the scale tween, which is
                // as long as the alpha tween.
                this.setScale(0.6f);
                this.setAlpha(0.1f);
                aurelienribon.tweenengine.Timeline.createParallel()
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.ALPHA, 0.4f).target(1.0f))
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.SCALE, 0.4f).target(1.0f)
                                .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                                .setCallback(new aurelienribon.tweenengine.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                        if (type == aurelienribon.tweenengine.TweenCallback.END) {
                                            notifyListeners(WindowAnimationEvent.SHOW_END);
                                        }
                                    }
                                }).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)
                                .build()).start(GameContext.tweenManager);
            } else if (animStyle == WindowAnimationStyle.SlideIn) {
                GameContext.tweenManager.killTarget(this);
                // The window slides up from just below the scene until it sits against the bottom
                // edge: with a scene 720 high and a window 300 high, Y goes from 720 to 420.
                final float fromY = GameContext.sceneManager.getHeight();
                final float toY = GameContext.sceneManager.getHeight() - getHeight();
                this.setScale(1.0f);
                this.setAlpha(0.4f);
                this.setY(fromY);
                aurelienribon.tweenengine.Timeline.createParallel()
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.ALPHA, 0.4f).target(1.0f))
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.Y, 0.4f).target(toY)
                                .ease(aurelienribon.tweenengine.equations.Quad.INOUT)
                                .setCallback(new aurelienribon.tweenengine.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                        if (type == aurelienribon.tweenengine.TweenCallback.END) {
                                            notifyListeners(WindowAnimationEvent.SHOW_END);
                                        }
                                    }
                                }).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)
                            .build()).start(GameContext.tweenManager);
            }
            break;
            
        case STATE_IN_HIDE:
            // The window stays visible while hiding so the exit animation can be seen;
            // setVisible(false) happens only when STATE_HIDDEN is reached.
            this.setVisible(true);
            notifyListeners(WindowAnimationEvent.HIDE_START);
            if (animStyle == WindowAnimationStyle.Immediately) {
                notifyListeners(WindowAnimationEvent.HIDE_END);
            } else if (animStyle == WindowAnimationStyle.JumpOut) {
                GameContext.tweenManager.killTarget(this);
                // Resetting to full size and opacity first means a hide that interrupts a show
                // still starts from the shown look. The window then shrinks to 70% and fades to
                // 0.4 in 0.2 s with an overshooting Back.IN ease.
                this.setScale(1.0f);
                this.setAlpha(1.0f);
                aurelienribon.tweenengine.Timeline.createParallel()
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.ALPHA, 0.2f).target(0.4f))
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.SCALE, 0.2f).target(0.7f)
                                .ease(aurelienribon.tweenengine.equations.Back.IN)
                                .setCallback(new aurelienribon.tweenengine.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                        if (type == aurelienribon.tweenengine.TweenCallback.END) {
                                            notifyListeners(WindowAnimationEvent.HIDE_END);
                                        }
                                    }
                                }).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)
                                .build()).start(GameContext.tweenManager);
            } else if (animStyle == WindowAnimationStyle.SlideIn) {
                GameContext.tweenManager.killTarget(this);
                // Moves back down to the scene's bottom edge, the same starting Y the slide-in
                // used.
                final float fromY = GameContext.sceneManager.getHeight();
                this.setScale(1.0f);
                this.setAlpha(1.0f);
                aurelienribon.tweenengine.Timeline.createParallel()
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.ALPHA, 0.2f).target(0.4f))
                        .push(aurelienribon.tweenengine.Tween.to(this, FlatSceneAccessor.Y, 0.2f).target(fromY)
                                .ease(aurelienribon.tweenengine.equations.Back.IN)
                                .setCallback(new aurelienribon.tweenengine.TweenCallback() {
                                    @Override
                                    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
                                        if (type == aurelienribon.tweenengine.TweenCallback.END) {
                                            notifyListeners(WindowAnimationEvent.HIDE_END);
                                        }
                                    }
                                }).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)
                            .build()).start(GameContext.tweenManager);
            }
            break;
            
        case STATE_SHOWN:
            this.setVisible(true);
            notifyListeners(WindowAnimationEvent.SHOW_END);
            break;
            
        case STATE_HIDDEN:
            // Hidden means invisible as well: isHidden checks both, and WindowManager.update
            // removes windows in this state.
            this.setVisible(false);
            notifyListeners(WindowAnimationEvent.HIDE_END);
            break;
        }
    }
    
    @Override
    protected final void onPreLayout() {
        this.layout();
    }
    
    public final float getBackgroundAlpha() {
        return this.backgroundAlpha;
    }

    /**
     * Assumes the parent is a WindowManager; any other parent makes the cast fail.
     */
    public final WindowManager getWindowManager() {
        return (WindowManager)this.parent;
    }
    
    public final WindowState getState() {
        return this.windowState;
    }
    
    /**
     * Does nothing when the window is already hidden or hiding; from STATE_IN_SHOW it reverses
     * into the hide animation.
     */
    public final void beginHide() {
        if (!this.isHidden() && this.windowState != WindowState.STATE_IN_HIDE) {
            this.setState(WindowState.STATE_IN_HIDE);
        }
    }
    
    public final boolean isHidden() {
        return this.windowState == WindowState.STATE_HIDDEN && !this.isVisible();
    }
    
    /**
     * called when user press back key.
     * @return true if you want to intercept this key.
     */
    protected boolean onBackKey() {
        return false;
    }
    
    /**
     * Asks the parent manager to pop. popWindow hides the manager's focused window, which is this
     * one only when it is on top of the stack, and it throws WindowException when only one window
     * remains.
     */
    public final void dismiss() {
        ((WindowManager)this.parent).popWindow();
    }
    
    public final void show() {
        Logger.debug(this, "name: ", this.name, " isShown: ", this.isShown(), " Visable: ", this.visible, " State: ", this.windowState);
        // Skips when the window is already shown or showing; from STATE_IN_HIDE it reverses into
        // the show animation.
        if (this.isShown() || this.windowState == WindowState.STATE_IN_SHOW) return;
        this.setState(WindowState.STATE_IN_SHOW);
        Logger.debug(this, " show: ", this.name);
    }
    
    @Override
    public void onShown(WindowAnimation animation) {
        this.setState(WindowState.STATE_SHOWN);
    }
    
    protected final boolean handleKey(KeyEvent key) {
        // Returning true during a transition marks the key as handled, so WindowManager neither
        // pops nor exits on Back mid-animation.
        if (this.isTransitioning()) return true;
        
        // A false result from onBackKey leaves Back to WindowManager, which pops or requests exit.
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) return this.onBackKey();
        
        return false;
    }
    
    @Override
    protected final boolean handleTouch(TouchEvent event) {
        // Touches are refused, not consumed, while the window is animating.
        if (this.isTransitioning()) return false;
        
        return super.handleTouch(event);
    }

    @Override
    public final void onHidden() {
        this.setState(WindowState.STATE_HIDDEN);
    }
    
    public final void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
    }
    
    @Override
    protected void onActivate() {
        super.onActivate();
        
        // Lays out again on activation, so the window is centered, and sized if full screen,
        // against its current parent.
        layout();
    }
    
    @Override
    public String toString() {
        return "Window [name=" + name + ", animStyle=" + animStyle
                + ", backgroundAlpha=" + backgroundAlpha + ", windowState=" + windowState
                + ", isFocused=" + focused + ", isFullScreen=" + fullScreen + ", isTransparent=" + transparent + "]";
    }
    
    @Override
    protected void onLayout() {
        // Full-screen windows take the parent's size before centering; other windows keep their
        // own size and are only centered.
        if (fullScreen) {
            this.setSize(getParent().getWidth(), getParent().getHeight());
            LayoutUtils.layoutWithinParent(this, Anchor.CENTER, Anchor.CENTER);
        } else {
            LayoutUtils.layoutWithinParent(this, Anchor.CENTER, Anchor.CENTER);
        }
    }
}
