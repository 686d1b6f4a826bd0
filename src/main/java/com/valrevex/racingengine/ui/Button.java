/*
 * Makes a touch container clickable: its inner ButtonTouchListener turns touch callbacks into
 * state changes and a click. A press inside sets pressed and the PRESSED state. A release inside
 * calls clickListener with the owner only while pressed is still set. A cancel or a release
 * outside clears pressed without a click. setState only stores the state here; subclasses override
 * it to show each state.
 */
package com.valrevex.racingengine.ui;

/**
 * 按钮基类
 * 
 */
public class Button extends TouchContainer {
    public static interface ClickListener {
        public void onClick(TouchContainer container);
    }

    /**
     * Null until setClickListener is called; a release inside then still resets state and pressed
     * but notifies nobody.
     */
    public ClickListener clickListener = null;

    /**
     * Only onTouchDown sets this, so a release with no matching down inside produces no click.
     */
    public boolean pressed = false;

    public long pressTime = 0;

    public final Button setClickListener(ClickListener l) {
        clickListener = l;
        return this;
    }

    public void setState(ViewState state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    public class ButtonTouchListener extends TouchListenerAdapter {
        public ButtonTouchListener(TouchContainer owner) {
            super(owner);
        }

        @Override
        public boolean onTouchCancel() {
            setState(ViewState.DEFAULT);
            pressed = false;
            return true;
        }

        @Override
        public boolean onTouchDown() {
            pressed = true;
            // Wall-clock milliseconds of the latest press.
            pressTime = System.currentTimeMillis();
            setState(ViewState.PRESSED);
            return true;
        }

        @Override
        public boolean onMoveOutside() {
            setState(ViewState.PRESSED);
            return true;
        }

        @Override
        public boolean onMoveInside() {
            setState(ViewState.DEFAULT);
            return true;
        }

        @Override
        public boolean onTouchUp() {
            setState(ViewState.DEFAULT);
            // Clearing pressed after the callback keeps a repeated release from clicking twice.
            if (pressed) {
                if (clickListener != null) {
                    clickListener.onClick(owner);
                }
                pressed = false;
            }
            return true;
        }

        @Override
        public boolean onTouchUpOutside() {
            setState(ViewState.DEFAULT);
            pressed = false;
            return true;
        }

    }

}
