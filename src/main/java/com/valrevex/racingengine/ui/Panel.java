/*
 * Touch container sized at construction to the given width and height.
 */
package com.valrevex.racingengine.ui;

/**
 * Panel用于布局装饰及限制边界，以及散发事件给下一层scene
 * 
 */
public class Panel extends TouchContainer {
    public Panel(float width, float height) {
        setSize(width, height);
    }
}
