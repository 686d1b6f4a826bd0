package com.valrevex.sdk.racingengine.ui.layout;

import com.valrevex.racing.racingengine.math.Vec2;

/**
 * anchors are normalized points inside a view: x runs from 0 at the left to 1 at the right, and y
 * runs from 0 at the bottom to 1 at the top.
 */
public enum Anchor {

    /**
     * center
     */
    CENTER(new Vec2(.5f, .5f)),

    /**
     * center-top
     */
    CENTER_TOP(new Vec2(.5f, 1.0f)),

    /**
     * center-bottom
     */
    CENTER_BOTTOM(new Vec2(.5f, 0f)),

    /**
     * left-top
     */
    LEFT_TOP(new Vec2(0.0f, 1.0f)),

    /**
     * left-center
     */
    LEFT_CENTER(new Vec2(0.0f, .5f)),

    /**
     * left-bottom
     */
    LEFT_BOTTOM(new Vec2(0.0f, 0.0f)),

    /**
     * right-top
     */
    RIGHT_TOP(new Vec2(1.0f, 1.0f)),

    /**
     * right-center
     */
    RIGHT_CENTER(new Vec2(1.0f, .5f)),

    /**
     * right-bottom
     */
    RIGHT_BOTTOM(new Vec2(1.0f, 0.0f));

    /**
     * one vector per constant; getPosition hands out this same instance, not a copy, so every
     * caller shares it.
     */
    private final Vec2 position;

    /**
     * create an anchor.
     *
     * @param pos position of the anchor.
     */
    Anchor(Vec2 pos) {
        position = pos;
    }

    /**
     * get the position of this anchor.
     *
     * @return vec2 position of the anchor.
     */
    public final Vec2 getPosition() {
        return position;
    }

    /**
     * get x position.
     *
     * @return x position.
     */
    public final float getX() {
        return position.x;
    }

    /**
     * get y position.
     *
     * @return y position.
     */
    public final float getY() {
        return position.y;
    }
}
