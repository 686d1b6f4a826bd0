/*
 * Drives WindowManager the way the game does: windows sit in a map that GameContext.windowManager
 * looks names up in, and touches and the back key go through dispatchTouch and dispatchKey. Tweens
 * move only when the test calls tweenManager.update, so each step of a show or hide can be
 * checked. setUp gives every test fresh textures, a tween manager with the FlatScene2 accessor
 * registered, and a 480 × 800 manager.
 */
package com.valrevex.racingengine.ui;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.valrevex.racing.racingengine.BaseActivity;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.scene.flat.animation.WindowAnimation.WindowState;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureImage;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.widget.listview.CullingListView;
import com.valrevex.racingengine.ui.widget.listview.ListView.Orientation;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollParam;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.ScrollDirection;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager2;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowManagerTest {
	/**
	 * Exists only so Robolectric can build an activity for the back key to finish.
	 */
	public static class Activity extends BaseActivity {
	}

	private final HashMap<String, Window2> windows = new HashMap<String, Window2>();
	private WindowManager wm;
	private int clicks;

	@Before
	public void setUp() {
		TextureManager.init();
		for (String n : new String[] {"black", "n", "p", "slide_bg", "slide_fg"})
			TextureManager.getInstance().addTexture(new Texture(n, new TextureImage(null, 64, 64), 40, 20));
		Tween.registerAccessor(FlatScene2.class, new FlatScene2.FlatSceneAccessor());
		GameContext.tweenManager = new TweenManager();
		GameContext.sceneManager = SceneManager.getInstance();
		GameContext.windowManager = windows::get;
		wm = new WindowManager();
		wm.setSize(480, 800);
	}

	/**
	 * A window must be put in the map before pushWindow names it, since the lookup goes there.
	 */
	private Window2 window(Window2 w) {
		windows.put(w.getName(), w);
		return w;
	}

	private StateButton button(Window2 w) {
		StateButton b = new StateButton("n", "p");
		b.setClickListener(c -> clicks++);
		w.addChild(b);
		b.setPosition(10, 10);
		return b;
	}

	private boolean touch(int action, float x, float y) {
		// The event time is 100 × action, so DOWN comes at 0, UP at 100 and MOVE at 200, each
		// after a down at 0.
		MotionEvent e = MotionEvent.obtain(0, 100 * action, action, x, y, 0);
		return wm.dispatchTouch(x, y, e);
	}

	private boolean tap(float x, float y) {
		boolean down = touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return down;
	}

	private boolean back() {
		return wm.dispatchKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pushShowsAndFocusesPopAndBackHideAndRemove() {
		Window2 root = window(new Window2("root"));
		button(root);
		assertSame(root, wm.pushWindow("root"));
		assertEquals(WindowState.STATE_SHOWN, root.getState()); // immediately
		assertTrue(root.isVisible());
		Window2 dialog = window(new Window2("dialog", 100, 50));
		StateButton b = button(dialog);
		wm.pushWindow("dialog");
		// Unlike the root, the dialog starts with an animation, and half a second of tweens
		// finishes it.
		assertEquals(WindowState.STATE_IN_SHOW, dialog.getState());
		assertFalse(tap(205, 390)); // refused while animating
		GameContext.tweenManager.update(0.5f);
		assertEquals(WindowState.STATE_SHOWN, dialog.getState());

		// the dialog (centred at 190, 375) has the focus: the root's button gets no tap
		assertFalse(tap(25, 25));
		// The button sits 10, 10 into the dialog, so 205, 390 (15, 15 in) lands on it and 195, 380
		// (5, 5 in) misses.
		assertFalse(tap(195, 380)); // in the dialog, beside its button
		assertEquals(0, clicks);
		assertTrue(b.normalImage.isVisible());
		// A down swaps the normal image for the pressed one; the click is counted only on the up.
		assertTrue(touch(MotionEvent.ACTION_DOWN, 205, 390));
		assertTrue(b.pressedImage.isVisible());
		assertFalse(b.normalImage.isVisible());
		touch(MotionEvent.ACTION_UP, 205, 390);
		assertEquals(1, clicks);
		assertTrue(b.normalImage.isVisible());
		assertFalse(b.pressedImage.isVisible());

		assertTrue(back());
		assertEquals(WindowState.STATE_IN_HIDE, dialog.getState());
		// Back starts the hide tween. The window is hidden after 0.3 s but leaves its parent only
		// on the manager's next update.
		GameContext.tweenManager.update(0.3f);
		assertTrue(dialog.isHidden());
		wm.update(16);
		assertNull(dialog.getParent());
		assertTrue(tap(25, 25)); // the root is focused again
		assertEquals(2, clicks);

		// With only the root left, back is not taken and finishes the activity, which needs
		// sceneManager2 and an activity in GameContext. After that, popWindow throws
		// WindowException.
		GameContext.sceneManager2 = SceneManager2.getInstance();
		GameContext.activity = Robolectric.buildActivity(Activity.class).create().get();
		assertFalse(back());
		assertTrue(GameContext.activity.isFinishing());
		try {
			wm.popWindow();
			fail();
		} catch (WindowManager.WindowException expected) {
		}
	}

	@Test
	public void listViewScrollsAndCulls() {
		Window2 root = window(new Window2("root"));
		// The list is 300 wide and holds ten items of 100, so its content is 1000 wide.
		CullingListView list = new CullingListView(new ScrollParam(ScrollDirection.Horizontal, BoundsMode.StopAtBounds, 600), Orientation.horizontal);
		list.setSize(300, 100);
		Panel[] items = new Panel[10];
		for (int i = 0; i < items.length; i++)
			list.addChild(items[i] = new Panel(100, 80));
		root.addChild(list);
		wm.pushWindow("root");
		wm.update(16);
		// Items 0 to 2 fill the 300, and item 3, which starts right at the edge, still counts as
		// visible.
		for (int i = 0; i < items.length; i++)
			assertEquals("item " + i, i <= 3, items[i].isVisible());
		// Dragging from 290 to −10 moves the content 300 to the left. Item 2 then ends at 0 and
		// item 6 starts at 300, so the visible run is 2 to 6, both edge items included.
		touch(MotionEvent.ACTION_DOWN, 290, 50);
		touch(MotionEvent.ACTION_MOVE, -10, 50);
		touch(MotionEvent.ACTION_UP, -10, 50);
		wm.update(16);
		assertEquals(-300, list.getContent().getX(), 1e-3f);
		for (int i = 0; i < items.length; i++)
			assertEquals("item " + i, i >= 2 && i <= 6, items[i].isVisible());
	}
}
