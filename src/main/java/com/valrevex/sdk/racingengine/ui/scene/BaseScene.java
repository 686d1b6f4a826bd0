package com.valrevex.sdk.racingengine.ui.scene;

import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.racingengine.ui.WindowManager;

/**
 * the view is built inside this constructor, so it exists before any subclass constructor body
 * runs.
 */
public abstract class BaseScene {

    /**
     * the name of the scene.
     */
    protected String name;
    /**
     * called from the BaseScene constructor, before subclass field initializers and constructor
     * bodies run; it must not return null.
     */
    protected abstract SceneView createView();

    /**
     * the content view.
     */
    private SceneView view;

    /**
     * constructor of the scene.
     */
    public BaseScene() {
        // create the view.
        view = createView();

        // check if the view was created.
        if (view == null) {
            // failing here means getView and getLayout never see a null view.
            throw new RuntimeException("can't create a scene widthout a view");
        }
    }

    /**
     * create a layout for the scene.
     *
     * @return a window that will be the scene layout.
     */
    public abstract Window2 createRootLayout();

    /**
     * get the name of the scene.
     *
     * @return the scene name.
     */
    public final String getName() {
        // name is not assigned in this class; it stays null unless a subclass sets it.
        return name;
    }

    /**
     * get the scene view.
     *
     * @return the scene view.
     */
    public final SceneView getView() {
        return view;
    }

    /**
     * get the scene layout.
     *
     * @return root layout manager.
     */
    public final WindowManager getLayout() {
        // the root WindowManager of the scene view.
        return view.getRootView();
    }

    /**
     * return the clear name of the scene.
     *
     * @return scene name.
     */
    @Override
    public String toString() {
        // get the class name.
        String className = this.getClass().getName();

        // get the last index of the package separator.
        int lastPathDir = className.lastIndexOf(".");

        // return the substring.
        return className.substring(lastPathDir + 1);
    }

    public abstract boolean onMessage(GameMessage message);

}
