/*
 * Per-frame hook; SceneGraph.update calls update on each one before rendering.
 */
package com.valrevex.racingengine.scene;

public class Updatable {
    public void update() { }
}
