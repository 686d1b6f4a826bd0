package com.valrevex.sdk.racingengine.ui.scene;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racingengine.scene.flat.FlatScene;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.ViewportSprite;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.TransitionType;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racing.racingengine.util.Logger;

/**
 * singleton that holds scene views as children. showScene adds the next view and switchScene
 * promotes it, either at once or, when animated, on the first update where TextureManager reports
 * ready.
 */
public final class SceneManager extends ViewportSprite {

    /**
     * after a switch that isn't animated, if more than two children remain, all but the last two
     * are removed and the current scene is activated again, or later when the previous scene
     * stays and is still hiding.
     */
    private boolean animated = false;
    /**
     * switching is true while a next scene waits for promotion; switched is true once the current
     * scene has been activated.
     */
    private boolean switching = false;
    private boolean switched = false;

    /**
     * previousScene is the scene being hidden. It is cleared when the current scene is activated,
     * so Sequence mode can match it in update.
     */
    private SceneView currentScene;
    private SceneView nextScene;
    private SceneView previousScene;

    /**
     * the type of scene transition.
     */
    private TransitionType transitionType = TransitionType.Sequence;

    /**
     * private constructor so the singleton can't be instantiated from outside.
     */
    private SceneManager() {
    }

    /**
     * get the only instance of the scene manager.
     *
     * @return instance of the scene manager.
     */
    public static SceneManager getInstance() {
        // the holder class is initialized on the first call, and JVM class initialization ensures
        // a single instance even across threads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * get current scene.
     *
     * @return the current active scene.
     */
    public final SceneView getCurrentScene() {
        return currentScene;
    }

    /**
     * false from showScene until activateCurrentScene runs.
     */
    public final boolean isSceneReady() {
        return switched;
    }

    /**
     * try to switch to next scene.
     */
    private void switchScene() {
        // forget the previous scene.
        previousScene = currentScene;

        // switch the current scene with the next scene.
        currentScene = nextScene;

        // remove it from the next scene.
        nextScene = null;

        // flush the texture manager.
        TextureManager.getInstance().flush();

        // switching finished.
        switching = false;

        // do most of the work here.
        switch (transitionType) {
            // Sequence: the new scene is shown only after the old one is hidden and removed in
            // update. With no old scene it is shown at once.
            case Sequence:
                // for diffrent scenes.
                if (previousScene != null) {
                    // start hiding the previous scene.
                    previousScene.startHiding();
                } else {
                    // the current scene will be shown without any animation.
                    activateCurrentScene();
                }
                break;
            // Parallel: hiding the old scene and showing the new one start together.
            case Parallel:
                // for transition scenes.

                // hide the previous scene.
                if (previousScene != null) {
                    previousScene.startHiding();
                }

                // show the new current scene.
                activateCurrentScene();
                break;
            default:
                break;
        }

        // do most of the cleanup here to free space in the manager.
        if (!animated && (getChildCount() > 2)) {
            // current number of the children.
            int totalChildren = getChildCount();

            // loop on the children and delete them.
            for (int i = totalChildren - 1; i >= 0; i--) {
                // remove all children but the last two.
                if (i < totalChildren - 2) {
                    // remove the child.
                    removeChild(i);
                }
            }

            // make the only current scene visible, unless the previous scene is still there
            // hiding: update activates the current scene once it is hidden.
            if (previousScene == null || !children.contains(previousScene))
                activateCurrentScene();
        }
    }

    /**
     * operation that will make the new scene visible and send finish switch
     * message to the application.
     */
    private void activateCurrentScene() {
        // make the current scene visible.
        currentScene.startShowing();

        // the scene has been switched.
        switched = true;

        // forget the previous scene.
        previousScene = null;

        // tell the app that we are finished.
        GameContext.sceneManager2.initScene();

        // log switching scene
        Logger.log(this, "new Scene switched: " + currentScene);
    }

    /**
     * while switching, the pending next scene gets no updates until it is promoted.
     */
    @Override
    public final void update(long delta) {
        // send updates for all the children.
        if (children != null) {
            // the size is read on every pass.
            for (int i = 0; i < children.size(); i++) {
                // get the child.
                FlatScene2 child = (FlatScene2) children.get(i);

                // check if the scene is switching.
                if (switching) {
                    if (child != nextScene) {
                        child.update(delta);
                    }
                } else {
                    // update the child normally.
                    child.update(delta);
                }
            }
        }

        // if there is a scene waiting switching.
        // and the TextureManager is ready..
        if (animated && switching && TextureManager.getInstance().isReady()) {
            // switching the scene,
            // and manage the textures.
            switchScene();
        }

        // look if there is any scene to be removed.
        if (!switching && children != null) {
            // iterate backward so removing a child doesn't shift indices not yet visited.
            for (int i = children.size() - 1; i >= 0; i--) {
                // get the child.
                FlatScene child = children.get(i);

                // only scene views are removed here.
                if (child instanceof SceneView) {
                    // cast the scene to the right type.
                    SceneView sceneView = (SceneView) child;

                    // if the scene view is not hidden.
                    // then don't remove it.
                    if (!sceneView.isHidden()) {
                        // a scene still shown or hiding stays until it reports hidden.
                        continue;
                    }

                    // don't remove the current scene.
                    if (sceneView == currentScene) {
                        // the current scene is never removed here, even when it is hidden.
                        continue;
                    }

                    // remove the child.
                    removeChild(sceneView);

                    // check if the scene was the main scenes.
                    if (transitionType == TransitionType.Sequence) {
                        // check if we need to activate this scene.
                        if (sceneView == previousScene) {
                            // make the current scene visible.
                            activateCurrentScene();
                        } else {
                            // this case should not be hit ever.
                            throw new RuntimeException("view not the old view: " + sceneView + " old: " + previousScene);
                        }
                    }
                }
            }
        }
    }

    /**
     * switch the view with a new scene.
     *
     * @param view     the new scene to be shown.
     * @param animated true if it's animated, false otherwise.
     */
    public final void showScene(SceneView view, boolean animated) {
        // the animated flag applies to the whole switch, including the cleanup in switchScene. The
        // view must not be null, since setVisible is called on it next.
        this.animated = animated;

        // set the next scene.
        this.nextScene = view;

        // make the scene hidden;
        nextScene.setVisible(false);

        // add it to the scene manager at layer -2.
        addChild(this.nextScene, -2);

        // set the switching flag.
        this.switching = true;

        // the scene hasn't been switched.
        switched = false;

        // both branches flush. The animated one leaves switching set so update switches later;
        // switchScene then flushes again.
        if (animated) {
            // flush the texturemanger, the switch happens at a later update.
            TextureManager.getInstance().flush();
        } else {
            // flush the texturemanger first.
            TextureManager.getInstance().flush();

            // switch the scene.
            switchScene();
        }
    }

    /**
     * used to keep aspect ratio and have a biggest
     * area possible.
     */
    @Override
    public final void resetViewport() {
        // call to parent method.
        super.resetViewport();

        // cast the total width and height to float.
        float totalWidth = (float) GameContext.Display.getWidth();
        // for example, a 1920x1080 display gives an aspect of 1.778, and a 1280x800 display gives
        // 1.6.
        float totalHeight = (float) GameContext.Display.getHeight();

        // calculate the view aspect ratio: height over width, as the view is portrait.
        float aspect = totalHeight / totalWidth;

        // the 800 * 480 resolution has an aspect ratio of 1.666666.

        // the width of the view.
        float viewWidth = 480f;
        // the view is never smaller than 480x800; one side grows to match the display aspect.
        float viewHeight = 800f;

        // if the aspect is bigger than the default aspect
        // then the view height grows beyond 800,
        // otherwise the view width grows beyond 480.
        if (aspect > 5f / 3) {
            // we are bigger than 5 / 3
            viewHeight = aspect * 480f;
        } else {
            // for example, an aspect of 1.6 gives 800 / 1.6 = 500, so the view is 500x800. An
            // aspect of 1.778 takes the branch above instead and gives 480x853.3.
            viewWidth = viewHeight / aspect;
        }

        // set the view size.
        camera.setViewSize(viewWidth, viewHeight);
        setSize(viewWidth, viewHeight);

        // set the position of the scene.
        setPosition(0, 0);
        // with position and origin at zero, the view spans from 0 to its width and height, so half
        // the size is its middle.
        setAlignment(0, 0);

        // center the camera right in the center of the view.
        float centerX = getLayoutWidth() / 2;
        float centerY = getLayoutHeight() / 2;
        camera.setCenter(centerX, centerY);

        // refresh all the children root view to make the go fit the screen.
        int totalChildren = getChildCount();
        for (int i = 0; i < totalChildren; i++) {
            // get the child.
            FlatScene child = children.get(i);
            // only SceneView children are resized to the screen and laid out again.
            if (child instanceof SceneView) {
                ((SceneView) child).refreshRootView();
            }
        }
    }

    /**
     * singleton holder class.<br />
     * the class and instance are lazy loaded,
     * which mean that the instance will not be
     * created until the first call of {@link SceneManager#getInstance()}
     */
    private static final class SingletonHolder {
        /**
         * instance of the scene manager.
         */
        public static final SceneManager INSTANCE = new SceneManager();
    }
}
