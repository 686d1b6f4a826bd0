/*
 * Starts a race, opens the chart window on the active scene and taps its share button, then reads
 * the send intent that was started. It checks the intent's action and type, that its stream points
 * at screenshot.jpg in the external cache directory, and that the file decodes to an image 800
 * pixels high.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valrevex.racing.racingengine.GameContext;
import host.Game;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share in a race (the chart's share button, UI event 16) saves a screen capture and sends it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Test
	public void shareSendsTheCapture() throws Exception {
		Game game = new Game().run("tap play_a", "tap b_start_a");
		GameContext.sceneManager2.getActiveScene().getLayout().pushWindow("ChartWindow");
		game.run("tap btnfont_share");
		Intent sent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		// The file path comes from the Uri in the intent's stream extra.
		File shot = new File(sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
		assertEquals(new File(game.activity.getExternalCacheDir(), "screenshot.jpg"), shot);
		assertEquals(800, BitmapFactory.decodeFile(shot.getPath()).getHeight());
	}
}
