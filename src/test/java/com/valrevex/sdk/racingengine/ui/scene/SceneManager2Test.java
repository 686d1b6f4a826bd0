/*
 * Exercises SceneManager2 on top of SceneManager. A switch makes the new scene active at once but
 * ready only after the screen's next update has removed the old view; until then the back key is
 * consumed and UI messages pass unconsumed, with no scene seeing either. A second test checks that
 * BaseEngine's stopwatch keeps only the last frame's interval and that a back key on the activity
 * becomes a bus message, delivered when the bus dispatches.
 */
package com.valrevex.sdk.racingengine.ui.scene;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.KeyEvent;
import aurelienribon.tweenengine.TweenManager;
import com.valrevex.racing.racingengine.*;
import com.valrevex.racing.racingengine.messagesystem.*;
import com.valrevex.racing.racingengine.texture.*;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Window2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The glue: scene switching, the frame clock, input posting. */
@RunWith(RobolectricTestRunner.class)
public class SceneManager2Test {
	/**
	 * Counts every message and always takes it, so got shows whether dispatch reached the scene.
	 */
	static class S extends BaseScene {
		int got;
		protected SceneView createView() { return new SceneView(this); }
		public Window2 createRootLayout() { return new Window2("root"); }
		public boolean onMessage(GameMessage m) { return ++got > 0; }
	}
	public static class A extends BaseActivity {}

	@Test
	public void switchHidesOldSceneThenActivatesNewAndGatesMessages() {
		GameContext.tweenManager = new TweenManager();
		TextureManager.init();
		TextureImage img = new TextureImage(null, 8, 8);
		img.setTextureId(1); // as if on the GPU already
		TextureManager.getInstance().addTexture(new Texture("black", img, 8, 8));
		SceneManager screen = GameContext.sceneManager = SceneManager.getInstance();
		SceneManager2 sm = GameContext.sceneManager2 = SceneManager2.getInstance();
		S a = new S(), b = new S();
		sm.setSceneProvider(n -> n.equals("A") ? a : b);
		sm.switchScene("A", false);
		assertTrue(sm.getActiveScene() == a && screen.isSceneReady() && a.getView().isVisible());
		sm.switchScene("B", false);
		assertTrue(a.getView().isHidden() && !screen.isSceneReady() && sm.getActiveScene() == b);
		// Channel 1 carries the back key, as the second test shows, and channel 4 the UI message.
		GameMessage key = GameMessage.obtain(1, KeyEvent.KEYCODE_BACK, null), ui = GameMessage.obtain(4, 3, null);
		sm.dispatchMessage(key);
		sm.dispatchMessage(ui);
		assertTrue(key.consumed && !ui.consumed && a.got + b.got == 0);
		// The update removes the old view and readies the new scene, after which the UI message is
		// delivered.
		screen.update(0);
		assertTrue(a.getView().getParent() == null && screen.isSceneReady() && b.getView().isVisible());
		sm.dispatchMessage(ui);
		assertTrue(ui.consumed && b.got == 1);
		// With a third child, the cleanup keeps the old scene: the new one waits until it is hidden.
		screen.addChild(new FlatScene2(), 0);
		sm.switchScene("A", false);
		screen.update(0);
		assertTrue(sm.getActiveScene() == a && screen.isSceneReady() && a.getView().isVisible() && b.getView().getParent() == null);
	}

	@Test
	public void frameClockHoldsLastFrameAndKeysArePosted() {
		int[] runs = {0};
		BaseEngine e = new BaseEngine() { protected void onUpdate() { runs[0]++; } };
		e.update();
		SystemClock.sleep(16);
		e.update();
		SystemClock.sleep(20);
		e.update();
		// Robolectric's SystemClock.sleep advances its clock by exactly the amount given, so the
		// last interval is exactly 20. onUpdate ran on all three calls, the first included.
		assertEquals(20, e.getStopwatch().getMillis());
		assertEquals(3, runs[0]);

		GameContext.messageBus = MessageBus.getInstance();
		GameMessage[] got = {null};
		// The listener keeps the message and returns false, since the message is never null.
		GameContext.messageBus.register(m -> (got[0] = m) == null);
		A act = Robolectric.buildActivity(A.class).create().get();
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// onKeyDown only posts the key; the listener sees it once dispatch runs.
		GameContext.messageBus.dispatch();
		assertEquals(1, got[0].channel);
		assertEquals(KeyEvent.KEYCODE_BACK, ((KeyEvent) got[0].payload).getKeyCode());
	}
}
