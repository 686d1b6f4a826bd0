/*
 * Runs the game's per-frame update and links the activity's handler, the accelerometer and the
 * message bus to the scene managers in GameContext. The activity builds it, fills its
 * texture-group fields and registers it on the bus; on each tick onUpdate pumps the queued
 * messages, which come back through handleMessage, before tweens and scenes advance.
 */
package com.valrevex.racing;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.valrevex.racing.global.AccelerometerListener;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.BaseEngine;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;
import com.valrevex.racing.racingengine.texture.TextureGroup;

public final class RaceSceneManager extends BaseEngine implements MessageBus.MessageListener {
    private RacingActivity activity;
    private Handler handler;
    public TextureGroup scenesGroup = null;
    public TextureGroup carsGroup = null;
    public TextureGroup motosGroup = null;
    public TextureGroup manGroup = null;
    public TextureGroup selectMotoGroup = null;
    private SensorListener sensorListener;
    private SensorManager sensorManager;

    public RaceSceneManager(final RacingActivity mainActivity, final Handler handler) {
        this.activity = mainActivity;
        this.handler = handler;
        // The handler is also published through RaceState's static field, so code without a
        // reference to this manager can reach it.
        RaceState.handler = handler;
    }

    public static void showCoverScene() {
        GameContext.sceneGraph.reset();
        GameContext.sceneManager2.switchScene("CoverScene");
    }

    /**
     * Creates a new listener on each call, so calls must alternate with unregisterSensors; a
     * second call without unregistering leaves the first listener registered.
     */
    public final void registerSensors() {
        this.sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        this.sensorListener = new AccelerometerListener();
        this.sensorManager.registerListener(this.sensorListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final boolean handleMessage(final GameMessage message) {
        GameContext.sceneManager2.dispatchMessage(message);
        return true;
    }

    /**
     * sensorManager is only assigned in registerSensors, so this must follow a call to it.
     */
    public final void unregisterSensors() {
        this.sensorManager.unregisterListener(this.sensorListener);
    }

    @Override
    protected final void onUpdate() {
        final Stopwatch elapsedTime = this.getStopwatch();
        GameContext.messageBus.dispatch();
        // Tweens advance by elapsed seconds, while the scene manager below gets milliseconds from
        // the same stopwatch.
        GameContext.tweenManager.update(elapsedTime.getSeconds());
        GameContext.sceneManager2.refreshScene();
        GameContext.sceneManager.update(elapsedTime.getMillis());
    }
}
