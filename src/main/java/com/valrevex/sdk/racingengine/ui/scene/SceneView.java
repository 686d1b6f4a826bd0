package com.valrevex.sdk.racingengine.ui.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationEvent;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationListener;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowAnimationStyle;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racing.racingengine.texture.TextureGroup;
import com.valrevex.racingengine.ui.WindowManager;

import java.util.ArrayList;

/**
 * wraps a BaseScene in a screen-sized view with a single WindowManager root. It runs a show/hide
 * state machine and listens to itself, so the end events move its own state forward.
 */
public final class SceneView extends FlatScene2 implements WindowAnimationListener, WindowAnimation {

    /**
     * to keep which listeners to receve the actions.
     */
    private ArrayList<WindowAnimationListener> listeners = new ArrayList<WindowAnimationListener>();

    /**
     * window current state.
     */
    protected WindowState state = WindowState.STATE_SHOWN;

    /**
     * window animation mode.
     */
    private WindowAnimationStyle animationMode = WindowAnimationStyle.Immediately;

    /**
     * the root layout.
     */
    protected WindowManager rootView;

    /**
     * the window content;
     */
    protected BaseScene scene;

    /**
     * the window decorator.
     */
    private TextureGroup decorator;

    /**
     * notify a window listener with event.
     *
     * @param event the event type.
     */
    private void notifyListeners(WindowAnimationEvent event) {
        // the registerd listerer count.
        int size = listeners.size();

        // loop and notify all listerners with the action.
        for (int i = 0; i < size; i++) {
            // get the listener.
            WindowAnimationListener listener = listeners.get(i);

            // check the event type.
            switch (event) {
                // only the end events reach listeners. The size is read once before the loop, so
                // listeners added during a pass aren't called in that pass.
                case HIDE_END:
                    // notify onHidden action.
                    listener.onHidden();
                    break;
                case SHOW_END:
                    // notify onShown action.
                    listener.onShown(this);
                    break;
                // the start events have no listener callback.
                default:
                    // no behaviour.
                    break;
            }
        }
    }

    /**
     * modify the state of the window.
     *
     * @param newState the new state of the window.
     */
    private void setState(WindowState newState) {
        // check if we are in a new state.
        if (state != newState) {
            // set the new state.
            this.state = newState;

            // stop the tweens still running on this view.
            GameContext.tweenManager.killTarget(this);

            // do specific action for specific state.
            switch (state) {
                // the view stays visible while hiding; it only becomes invisible on STATE_HIDDEN.
                case STATE_IN_HIDE:
                    // make the window visible.
                    setVisible(true);

                    // notify that the window hide start.
                    notifyListeners(WindowAnimationEvent.HIDE_START);

                    // check if it's in immediately mode.
                    if (animationMode == WindowAnimationStyle.Immediately) {
                        // in Immediately mode, HIDE_END reaches this view's onHidden, which
                        // re-enters setState and ends in STATE_HIDDEN within this same call.
                        notifyListeners(WindowAnimationEvent.HIDE_END);
                    }
                    break;
                // the root view is reset to its original position before SHOW_START is sent.
                case STATE_IN_SHOW:
                    // make the window visible.
                    setVisible(true);

                    // reset the window to original position.
                    rootView.resetToRoot();

                    // notify that the window show start.
                    notifyListeners(WindowAnimationEvent.SHOW_START);

                    // check if it's in immediately mode.
                    if (animationMode == WindowAnimationStyle.Immediately) {
                        // in Immediately mode, SHOW_END reaches this view's onShown, which
                        // re-enters setState and ends in STATE_SHOWN within this same call.
                        notifyListeners(WindowAnimationEvent.SHOW_END);
                    }
                    break;
                case STATE_SHOWN:
                    // make the window visible.
                    setVisible(true);
                    break;
                case STATE_HIDDEN:
                    // make the window hidden.
                    setVisible(false);
                    break;
            }
        }
    }

    /**
     * start hiding the window.
     */
    public final void startHiding() {
        // no-op if the view is already hidden or already hiding.
        if (!isHidden() && state != WindowState.STATE_IN_HIDE) {
            setState(WindowState.STATE_IN_HIDE);
        }
    }

    /**
     * check if the window is hidden or not.
     *
     * @return true if the window was hidden, false otherwise.
     */
    public final boolean isHidden() {
        // hidden means both the state and the visibility agree.
        return (state == WindowState.STATE_HIDDEN && !isVisible());
    }

    /**
     * refresh the window {@link #getRootView()}
     */
    public final void refreshRootView() {
        // change the window size to screen size.
        setSize(GameContext.sceneManager.getWidth(),
                GameContext.sceneManager.getHeight());

        // relayout the root view.
        rootView.relayout();
    }

    /**
     * start showing the window.
     */
    public final void startShowing() {
        // check if the window is already shown.
        boolean alreadyShown = (state == WindowState.STATE_SHOWN && isVisible());

        // no-op if the view is already fully shown or already showing.
        if (!alreadyShown && state != WindowState.STATE_IN_SHOW) {
            setState(WindowState.STATE_IN_SHOW);
        }
    }

    /**
     * called when the window finish showing.
     *
     * @param window the window that has been shown.
     */
    @Override
    public final void onShown(WindowAnimation window) {
        // set the state.
        setState(WindowState.STATE_SHOWN);
    }

    /**
     * scene constructor.
     *
     * @param scene the scene that will be wrapped.
     */
    public SceneView(BaseScene scene) {
        // the scene view starts hidden.
        setVisible(false);

        // set the scene.
        this.scene = scene;

        // the view is sized to the screen before the root is created. The later
        // setState(STATE_HIDDEN) does run its transition, because the field starts as STATE_SHOWN.
        this.setSize(GameContext.sceneManager.getWidth(), GameContext.sceneManager.getHeight());

        // create the root view for the scene.
        rootView = new WindowManager();
        // the root view's layout is computed once here; refreshRootView redoes it when the screen
        // changes.
        rootView.relayout();

        // add the root view to the scene.
        addChild(rootView);

        // add this as a listener.
        listeners.add(this);

        // set the state.
        setState(WindowState.STATE_HIDDEN);

        // set the transition mode.
        animationMode = WindowAnimationStyle.Immediately;
    }

    /**
     * called when the window finish hiding.
     */
    @Override
    public final void onHidden() {
        // get the scene as hidden.
        setState(WindowState.STATE_HIDDEN);
    }

    /**
     * the decorator is loaded after the parent's activation.
     */
    @Override
    protected final void onActivate() {
        // call parent method.
        super.onActivate();

        // check if we have a decorator.
        if (decorator != null) {
            // load the decorator.
            decorator.load();
        }
    }

    /**
     * the decorator is unloaded before the parent's deactivation, the reverse of onActivate.
     */
    @Override
    protected final void onDeactivate() {
        // check if we have a decorator.
        if (decorator != null) {
            // unload the decorator.
            decorator.unload();
        }

        // call parent method.
        super.onDeactivate();
    }

    /**
     * return the string represntation.
     *
     * @return representation of the view.
     */
    @Override
    public final String toString() {
        // the scene's toString gives its simple class name.
        return "sceneView{" + scene + "}";
    }

    /**
     * get the scene of the view.
     *
     * @return the view scene.
     */
    public final BaseScene getScene() {
        return scene;
    }

    /**
     * use this method to add to the root view.
     *
     * @return the root view.
     */
    public final WindowManager getRootView() {
        // return the root view.
        return rootView;
    }

    /**
     * the payload must be a MotionEvent, or the cast throws. The point goes from screen pixels
     * to scene coordinates to this view's local space,
     * and the return value is the root view's result.
     */
    public final boolean handleTouchMessage(GameMessage message) {
        // cast the payload to it's right type.
        MotionEvent event = (MotionEvent) message.payload;

        // get the x position of the event on the screen.
        float eventX = GameContext.sceneManager.screenX(event.getX());

        // get the y position of the event on the screen.
        float eventY = GameContext.sceneManager.screenY(event.getY());

        // obtain the position vector.
        Vec2 toLocal = Vec2.obtain();

        // get the screen position in the view.
        screenToLocal(eventX, eventY, toLocal);

        // get the x position of the click.
        float xClick = toLocal.x;

        // get the y position of the click.
        float yClick = toLocal.y;

        // recyle the vector.
        Vec2.recycle(toLocal);

        // dispatch the touch event to the root view.
        return rootView.dispatchTouch(xClick, yClick, event);
    }

    /**
     * the payload must be a KeyEvent; the event is reported as handled whatever the root view does
     * with it.
     */
    public final boolean handleKeyMessage(GameMessage message) {
        // cast the payload to it's right type.
        KeyEvent event = (KeyEvent) message.payload;

        // dispatch the key event to all it's views.
        rootView.dispatchKey(event);

        // the scene will accept the event.
        return true;
    }
}
