/*
 * Keeps a stack of Window2 panels as children of one scene node, with the top window focused and
 * the only one given touch and key input. pushWindow adds and shows a window, or unwinds the stack
 * back to it. popWindow only starts the focused window's hide animation; update removes the window
 * once it is hidden and refocuses the new top. Each focus change also places a shared black
 * backdrop just under the focused window when that window asks for one through a nonzero
 * background alpha.
 */
package com.valrevex.racingengine.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.TouchContainer.TouchEvent;
import com.valrevex.sdk.racingengine.ui.scene.SceneView;
import com.valrevex.racing.racingengine.util.Logger;

import java.util.Stack;

public final class WindowManager extends FlatScene2 {

    private TextureSprite background;
    /**
     * The top of the stack is the focused window; update and popWindow never take away the last
     * remaining entry.
     */
    private Stack<Window2> windowStack = new Stack<Window2>();
    private Window2 focusedWindow;

    /**
     * Unchecked error thrown by popWindow when only one window is left on the stack.
     */
    public static final class WindowException extends RuntimeException {
        public WindowException(String msg) {
            super(msg);
        }
    }

    public WindowManager() {
        this.background = new TextureSprite("black");
    }

    private void updateFocus() {
        if (this.windowStack.size() > 0) {
            this.setFocusedWindow(this.windowStack.peek());
        } else {
            this.setFocusedWindow(null);
        }
    }

    private Window2 setFocusedWindow(Window2 window) {
        this.focusedWindow = window;
        if (this.focusedWindow == null) return null;

        Logger.debug(this, "change focuse window: ", window.getName());

        float alpha = this.focusedWindow.getBackgroundAlpha();
        if (alpha != 0) {
            // re-insert the backdrop at the focused window's index
            this.background.setAlpha(this.focusedWindow.getBackgroundAlpha());
            this.background.setVisible(true);
            if (children.contains(this.background)) {
                this.removeChild(this.background);
            }
            // Removing the backdrop before reading the index keeps that index correct. Inserting
            // at the window's own index puts the backdrop directly below it: children [A, B] with
            // B focused become [A, backdrop, B].
            int bgIndex = children.indexOf(this.focusedWindow);
            this.addChild(this.background, bgIndex);

        } else {
            this.background.setVisible(false);
            // Alpha 0 means no backdrop, so it is taken out of the child list entirely.
            this.removeChild(this.background);
        }
        return this.focusedWindow;
    }

    public final void resetToRoot() {
        // Requires the parent to be a SceneView, whose scene supplies the root window.
        Window2 window = ((SceneView)parent).getScene().createRootLayout();
        // Clearing the children also drops the backdrop; updateFocus adds it back if the root
        // window needs one.
        this.removeAllChildren();
        this.windowStack.clear();
        this.addChild(window);
        this.windowStack.push(window);

        this.updateFocus();
        this.focusedWindow.show();
    }

    @Override
    public final void update(long elapsedTime) {
        Window2 hidedWindow = null;

        // Finds the first hidden Window2 among the children, so at most one window is removed per
        // frame. The backdrop is skipped because it is not a Window2.
        for (int i = 0, count = this.getChildCount(); i < count; ++i) {
            FlatScene2 child = this.getChild(i);
            if (child instanceof Window2) {
                hidedWindow = (Window2)child;
                if (hidedWindow.isHidden()) break;
                hidedWindow = null;
            }
        }

        // The size check keeps the last window in place even if it is hidden. This removal
        // completes popWindow, which only starts the hide animation.
        if (hidedWindow != null && this.windowStack.size() > 1) {
            this.removeChild(hidedWindow);
            if (this.windowStack.contains(hidedWindow)) {
                this.windowStack.remove(hidedWindow);
            }
            updateFocus();
        }

        super.update(elapsedTime);
    }

    public final boolean dispatchTouch(float x, float y, MotionEvent event) {
        // Multi-touch events are not passed on.
        if (event.getPointerCount() > 1) return false;
        if (this.focusedWindow == null) return false;

        // Converts the point first into this node's space, then into the focused window's own
        // space. The pooled Vec2 and TouchEvent are recycled after use, so handlers must not keep
        // the event.
        x -= getX();
        y -= getY();
        Vec2 point = Vec2.obtain();
        this.focusedWindow.toLocal(x, y, point);
        x = point.x;
        y = point.y;
        Vec2.recycle(point);
        TouchEvent touchEvent = TouchEvent.obtain();
        touchEvent.x = x;
        touchEvent.y = y;
        touchEvent.event = event;

        boolean ret = this.focusedWindow.handleTouch(touchEvent);
        TouchEvent.recycle(touchEvent);
        return ret;
    }

    public final boolean dispatchKey(KeyEvent key) {
        boolean handled = false;

        if (this.focusedWindow != null) {
            // The key goes first to the focused window. Only an unhandled Back falls through to
            // popping or, with a single window left, to an exit request, which still reports the
            // key as unhandled.
            if (this.focusedWindow.handleKey(key)) {
                handled = true;
            } else if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (this.windowStack.size() > 1) {
                    this.popWindow();
                    handled = true;
                } else {
                    GameContext.sceneManager2.requestExit();
                }
            }
        }

        return handled;
    }

    public final Window2 pushWindow(String windowType) {

        // The window comes from GameContext.windowManager.loadWindow, so asking again for a type
        // can return a window already on this stack.
        Window2 window = GameContext.windowManager.loadWindow(windowType);

        Logger.debug(this, " push window: ", window.getName());

        // already in the stack: pop back down to it
        if (this.windowStack.contains(window)) {
            if (!this.windowStack.contains(window)) {
                throw new WindowManager.WindowException("can't pop to a window not in window stack. window name: " + window.getName());
            }

            // Windows above the target are hidden at once, with no animation, and removed. The
            // target then becomes focused again, and is shown again if it was being hidden.
            while (this.windowStack.peek() != window) {
                Window2 top = this.windowStack.pop();
                top.onHidden();
                this.removeChild(top);
            }

            this.updateFocus();
            this.focusedWindow.show();
            return this.focusedWindow;
        }

        Logger.debug(this, " show contain: ", children.contains(window), " parent: ", window.getParent());
        // A window attached to another parent is detached first; a window that is already a child
        // here is not added twice.
        if (window.getParent() == null) {
            addChild(window);
        } else if (window.getParent() != this) {
            window.getParent().removeChild(window);
            addChild(window);
        }
        this.windowStack.push(window);

        this.updateFocus();
        this.focusedWindow.show();
        return window;
    }

    public final Window2 popWindow() {
        // The window stays on the stack and stays focused until its hide animation ends and update
        // removes it; that same window is returned.
        if (this.windowStack.size() > 1) {
            if (this.focusedWindow != null) {
                this.focusedWindow.beginHide();
            }

            Window2 window = this.focusedWindow;
            Logger.debug(this, "pop window: ", window.getName());
            return window;
        } else {
            throw new WindowManager.WindowException("can't pop window, there is no more window in the stack. current focused window: " + this.focusedWindow);
        }
    }

    @Override
    public final String toString() {
        return "windowManger " + ((SceneView)parent).getScene();
    }

    public final void relayout() {
        // Resizes this node to the scene and stretches the backdrop to match, then lays out each
        // window again.
        this.setSize(GameContext.sceneManager.getWidth(), GameContext.sceneManager.getHeight());
        this.background.setSize(this.getWidth(), this.getHeight());
        for (int i = 0; i < this.getChildCount(); i++) {
            if (getChild(i) instanceof Window2) {
                Window2 window = (Window2) getChild(i);
                window.relayout();
                window.layout();
            }
        }
    }
}
