package com.valrevex.sdk.racingengine.ui.scene;

/**
 * provide scenes by name.
 */
public interface SceneProvider {

    /**
     * get scene by name.
     *
     * @param sceneName the name of the scene.
     * @return instance of the base scene.
     */
    BaseScene getScene(String sceneName);

}
