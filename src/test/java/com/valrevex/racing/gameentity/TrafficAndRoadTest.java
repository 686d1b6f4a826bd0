/*
 * Builds the road and the traffic manager without the full game, reading the shared static
 * RaceState.distance. It checks that the road lays segments left behind further ahead, that
 * traffic fills rows within the CarSetup counts and empties on reset, and that
 * RotationUtil.rotateAround keeps its pivot fixed.
 */
package com.valrevex.racing.gameentity;

import static org.junit.Assert.*;

import com.valrevex.nwqhqszj.gameentity.road.Road;
import com.valrevex.racing.gameentity.util.RotationUtil;
import com.valrevex.racing.global.CarSetup;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.BaseEngine;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.physics.collision.CollisionWorld;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.scene.TypedNode;
import org.junit.Before;
import org.junit.Test;

public class TrafficAndRoadTest {
	@Before
	public void setUp() {
		// Installs a texture manager and an engine that does nothing on update, and resets
		// distance, because RaceState is static and shared between tests.
		TextureManager.init();
		GameContext.textureManager = TextureManager.getInstance();
		GameContext.engine = new BaseEngine() {
			@Override
			protected void onUpdate() {
			}
		};
		RaceState.distance = 0;
	}

	/** Segments left behind the moto are laid again past the last one, end to end. */
	@Test
	public void roadRecyclesSegmentsAhead() {
		Road road = new Road();
		road.generate();
		TypedNode n = road.getNode();
		// The y of the last segment before the moto moves.
		float last = n.getChild(n.childCount() - 1).getTranslation().y;
		RaceState.distance = 3000;
		road.update();
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < n.childCount(); i++) {
			min = Math.min(min, n.getChild(i).getTranslation().y);
			max = Math.max(max, n.getChild(i).getTranslation().y);
		}
		// With segments 800 long, the lowest one must still cover the point 1200 behind the
		// distance: its start is under 1800 and its end is at 1800 or beyond.
		assertTrue(min + 800 >= 3000 - 1200 && min < 3000 - 1200);
		// Three segments were moved, each 800 past the last: max = last + 2400.
		assertEquals(last + 800 * 3, max, 0.01f);
	}

	/** Each kind fills up to its level, one vehicle per row, rows a gap apart, in the lanes. */
	@Test
	public void trafficFillsLevelsInRows() {
		CollisionWorld cw = new CollisionWorld();
		EntityManager m = new EntityManager(cw);
		m.initialize();
		// The counts add up to 3 vehicles: one of the second kind and two of the third.
		m.applySetup(new CarSetup(new int[] { 0, 1, 2, 0, 0 }, 0.5f, 60, 100));
		m.update();
		TypedNode root = m.getRootNode();
		assertEquals(3, root.childCount());
		int suv = 0;
		for (int i = 0; i < 3; i++) {
			Vector3 t = root.getChild(i).getTranslation();
			// Each vehicle sits at least 3000 ahead, at an x that is a whole multiple of 132.
			assertTrue(t.y >= 3000 && Math.abs(t.x) % 132 == 0);
			for (int j = 0; j < i; j++)
				assertTrue(Math.abs(t.y - root.getChild(j).getTranslation().y) > 500);
			suv += root.getChild(i).name.equals("Suv") ? 1 : 0;
		}
		// Two of the three are named Suv.
		assertEquals(2, suv);
		m.reset();
		assertEquals(0, root.childCount());
	}

	/** A rotation about a pivot leaves the pivot in place and turns other points about it. */
	@Test
	public void rotateAroundKeepsPivot() {
		Transform t = new Transform();
		RotationUtil.rotateAround(new Vector3(0, 0, -44), new Vector3(0, 90, 0), t);
		float[] m = t.m;
		// The matrix is read column-major: x′ = m[8]·z + m[12] and z′ = m[10]·z + m[14] for the
		// pivot (0, 0, −44), so the pivot stays in place.
		assertEquals(0, m[8] * -44 + m[12], 1e-3f);
		assertEquals(-44, m[10] * -44 + m[14], 1e-3f);
		// the origin, 44 above the pivot, turns a quarter about y to 44 along x beside it
		assertEquals(44, Math.abs(m[12]), 1e-3f);
		assertEquals(-44, m[14], 1e-3f);
	}
}
