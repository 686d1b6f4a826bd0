package com.valrevex.racingengine.ui;

/**
 * WindowLoader is an interface for load a {@link Window2} by name
 * 
 */
public interface WindowLoader {
    /**
     * load the window of the specified name
     * 
     * @param name
     */
    public Window2 loadWindow(String name);
}
