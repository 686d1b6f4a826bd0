/*
 * Places boxes in a CollisionWorld and counts the enter and exit callbacks across step and
 * resolve. Each Box builds a CollisionObject that owns it, adds that object to the world, and
 * moves its owner to at on update. An enter callback with a null partner counts as a bounds hit.
 */
package com.valrevex.racing.racingengine.physics.collision;

import static org.junit.Assert.assertEquals;

import com.valrevex.racing.racingengine.math.Vector3;
import org.junit.Test;

public class CollisionWorldTest {
	static class Box extends CollisionShape<Object> {
		final Vector3 at;
		/**
		 * bounds counts only the enters whose partner is null.
		 */
		int enters, exits, bounds;

		Box(CollisionWorld w, float x) {
			super(100, 100, 20, 40);
			at = new Vector3(x, 0, 0);
			CollisionObject o = new CollisionObject();
			o.collisionShape = this;
			w.add(o);
		}

		public void update() {
			owner.setPosition(at);
		}

		public void onCollisionEnter(CollisionShape<Object> s, CollisionShape<Object> p) {
			enters++;
			bounds += p == null ? 1 : 0;
		}

		public void onCollisionExit(CollisionShape<Object> s, CollisionShape<Object> p) {
			exits++;
		}
	}

	@Test
	public void overlapReportsEnterOnStepAndExitOnceOnResolve() {
		CollisionWorld w = new CollisionWorld();
		// By the expected counts, a at x 0 and b at 15 overlap, while far at 60 touches neither.
		Box a = new Box(w, 0), b = new Box(w, 15), far = new Box(w, 60);
		// A step on its own reports an enter but no exit.
		w.step();
		assertEquals(0, a.exits);
		for (int i = 0; i < 3; i++) {
			w.step();
			w.resolve();
		}
		assertEquals(1, a.enters);
		assertEquals(1, a.exits);
		assertEquals(1, b.enters);
		assertEquals(1, b.exits);
		assertEquals(0, far.enters);
		// Lifting b 50 separates it for one step, so bringing it back makes a new enter.
		b.at.y = 50;
		w.step();
		b.at.y = 0;
		w.step();
		assertEquals(2, a.enters);
	}

	@Test
	public void turnedBodyAndBounds() {
		CollisionWorld w = new CollisionWorld();
		// maxBound 30 puts b at x 25 past the bound, which gives one null-partner enter, while a
		// and b do not yet touch.
		w.maxBound = 30;
		Box a = new Box(w, 0), b = new Box(w, 25);
		w.step();
		assertEquals(0, a.enters);
		assertEquals(1, b.bounds);
		// Turned a quarter about z: the 40-long side now lies across x.
		a.bodyTransform.m[0] = 0;
		a.bodyTransform.m[1] = 1;
		a.bodyTransform.m[4] = -1;
		a.bodyTransform.m[5] = 0;
		w.step();
		assertEquals(1, a.enters);
		// b's two enters are the earlier bounds hit plus the new contact with a.
		assertEquals(2, b.enters);
	}
}
