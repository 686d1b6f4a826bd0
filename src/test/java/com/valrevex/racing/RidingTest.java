/*
 * Rides a standard-mode race with a slight tilt and checks what was drawn in the latest frame and
 * the moto's own motion. Holding past the boost threshold must raise the boost level, the speed
 * and the distance, and play the gear sound. Forcing stageProgress then moves the controller to
 * level 1.
 */
package com.valrevex.racing;

import static org.junit.Assert.*;

import android.media.SoundPool;
import com.motogame.app.R;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.sound.SoundPoolManager;
import com.valrevex.racing.ui.widget.BoostWidget;
import com.valrevex.racingengine.render.RenderBucket;
import com.valrevex.racingengine.scene.SceneNode;
import host.Game;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Standard mode, done before the first traffic (3000 ahead) is reached. */
@RunWith(RobolectricTestRunner.class)
public class RidingTest {
	/** The greatest y of the nodes of that name drawn in the last frame, or -1. */
	static float drawnY(String name) {
		// Stays −1 when no node of that name was queued for drawing.
		float y = -1;
		for (RenderBucket b : GameContext.sceneGraph.getRenderer().getQueue().sortedNonEmpty())
			for (int i = 0; i < b.size(); i++)
				if (name.equals(b.get(i).getOwner().name)) y = Math.max(y, b.get(i).getOwner().getWorldPosition().y);
		return y;
	}

	@Test
	public void ride() throws Exception {
		Game game = new Game();
		SettingsStore.completeNoviceTutorial();
		// The tilt is set before start so the race begins leaning.
		game.run("tap play_a", "tilt -0.3", "tap b_start_a");
		SceneNode moto = MotoModelCache.getInstance().getCurrentModel();
		float x = moto.getWorldPosition().x, d = RaceState.distance;
		// The moto's parent holds a rotation with w under 1, weiyan is drawn below 0 and Pickup
		// ahead of the moto.
		assertTrue(moto.getParent().getRotation().w < 1 && drawnY("weiyan") < 0 && drawnY("Pickup") > d);
		// At cruise speed the rear wheel turns on every frame.
		float wheel = moto.findChild("houlun").getRotation().x;
		game.driver.frames(1);
		assertNotEquals(wheel, moto.findChild("houlun").getRotation().x, 0.1f);
		game.run("hold 240 500");
		// Waits at most 60 single frames for the boost level to leave 0.
		for (int i = 0; i < 60 && BoostWidget.level == 0; i++) game.driver.frames(1);
		assertTrue(BoostWidget.level == 1 && RaceState.speedKmh > 60 && drawnY("weiyan") > 0);
		assertTrue(moto.getWorldPosition().x > x && RaceState.distance > d + 1000);
		assertTrue(drawnY("xiaozhen_lumian") > RaceState.distance + 2500);
		// The sound pool is a private field, read by reflection so the Robolectric shadow can
		// report which resource played.
		Field f = SoundPoolManager.class.getDeclaredField("pool");
		f.setAccessible(true);
		assertTrue(Shadows.shadowOf((SoundPool) f.get(GameContext.soundPlayer)).wasResourcePlayed(R.raw.snd_gearup_short));
		// Sets the stage progress directly; one frame later the controller's level must be 1.
		RaceState.stageProgress = 556;
		game.run("frames 1");
		assertEquals(1, GameController.getInstance().level);
	}
}
