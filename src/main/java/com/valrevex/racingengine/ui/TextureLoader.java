package com.valrevex.racingengine.ui;

/**
 * TextureLoader is an interface for load image as {@link Window2} by path
 * 
 */
public interface TextureLoader {
    /**
     * load texture from the specified path
     * 
     * @param path
     */
    public Window2 loadTexture(String path);
}
