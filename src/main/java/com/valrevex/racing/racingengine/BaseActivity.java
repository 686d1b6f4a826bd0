/*
 * Bridges Android activity callbacks to the engine. onCreate sets the display size from the screen
 * metrics. Resume and pause go to both the GL surface and the render target, in mirrored order.
 * Input events are posted to GameContext.messageBus as copies tagged with a type number.
 */
package com.valrevex.racing.racingengine;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valrevex.racing.racingengine.messagesystem.GameMessage;

/**
 * The activity base: its subclass sets up GameContext in onCreate. The lifecycle goes on to the
 * GL surface and the render target; touches (type 2) and keys (type 1) are posted to the message
 * bus, which the engine dispatches on the GL thread.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameContext.Display.setSize(metrics.widthPixels, metrics.heightPixels);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the way up the surface resumes before the render target; on the way down the target
		// pauses before the surface.
		GameContext.renderTarget.surface.onResume();
		GameContext.renderTarget.onResume();
	}

	@Override
	protected void onPause() {
		GameContext.renderTarget.onPause();
		GameContext.renderTarget.surface.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		GameContext.renderTarget.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		GameContext.renderTarget.onDestroy();
		super.onDestroy();
	}

	/** The event is copied: Android recycles it before the GL thread reads the message. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, so the activity treats every touch as handled.
		GameContext.messageBus.post(GameMessage.obtain(2, event.getAction(), MotionEvent.obtain(event)));
		return true;
	}

	/** The back key is the game's alone (it ends the activity through SceneManager2.requestExit). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameContext.messageBus.post(GameMessage.obtain(1, keyCode, new KeyEvent(event)));
		// Every key is posted; keys other than back are also passed on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
