/*
 * Contacts last across steps. Each step clears every touching flag, marks again through touch the
 * pairs still in contact, and drops the unmarked ones. An enter is therefore reported only when a
 * pair first meets. The resolved flag keeps resolve from reporting a contact twice while it lasts;
 * resolve acts on the contacts left by the last step.
 */
package com.valrevex.racing.racingengine.physics.collision;

import java.util.ArrayList;

/**
 * The collision space: objects whose shapes are tested in pairs, bounded across the road (x) to
 * minBound..maxBound. step() moves the shapes with their entities and finds the contacts (pairs of
 * active shapes whose boxes overlap, or a shape reaching past the bounds), reporting each new one
 * through onCollisionEnter; a contact ends when they part. resolve() settles each contact once,
 * through onCollisionExit.
 */
public final class CollisionWorld {
	public float minBound = -Float.MAX_VALUE, maxBound = Float.MAX_VALUE;
	private final ArrayList<CollisionObject> objects = new ArrayList<CollisionObject>();
	private final ArrayList<Contact> contacts = new ArrayList<Contact>();
	private final ArrayList<CollisionShape<?>> shapes = new ArrayList<CollisionShape<?>>();

	/**
	 * A pair in shape order, with b null for the bounds; touching marks it as seen in the current
	 * step.
	 */
	private static final class Contact {
		CollisionShape<?> a, b;
		boolean touching, resolved;
	}

	public void add(CollisionObject object) {
		objects.add(object);
	}

	/** Takes the object out; its contacts end unreported. */
	public void remove(CollisionObject object) {
		objects.remove(object);
		for (int i = contacts.size() - 1; i >= 0; i--) {
			Contact c = contacts.get(i);
			if (c.a == object.collisionShape || c.b == object.collisionShape)
				contacts.remove(i);
		}
	}

	public void step() {
		// The list is rebuilt each step from the active shapes; owner is set first because update
		// moves it and the tests read its position.
		shapes.clear();
		for (CollisionObject o : objects) {
			CollisionShape<?> s = o.collisionShape;
			if (s != null && s.isActive()) {
				s.owner = o;
				s.update();
				s.refreshBox();
				shapes.add(s);
			}
		}
		for (Contact c : contacts)
			c.touching = false;
		for (int i = 0; i < shapes.size(); i++) {
			CollisionShape<?> a = shapes.get(i);
			if (a.outside(minBound, maxBound))
				touch(a, null);
			// Each pair is tested once, j after i, so it is keyed in list order and touch finds it
			// again next step while the objects keep their relative order.
			for (int j = i + 1; j < shapes.size(); j++) {
				if (a.overlaps(shapes.get(j)))
					touch(a, shapes.get(j));
			}
		}
		// Walked backwards so removals skip nothing; a pair that has parted ends here with no
		// report.
		for (int i = contacts.size() - 1; i >= 0; i--) {
			if (!contacts.get(i).touching)
				contacts.remove(i);
		}
	}

	public void resolve() {
		for (int i = 0; i < contacts.size(); i++) {
			Contact c = contacts.get(i);
			// A contact with a shape deactivated since the step stays unresolved and is offered
			// again on the next call.
			if (!c.resolved && c.a.isActive() && (c.b == null || c.b.isActive())) {
				c.resolved = true;
				report(c.a, c.b, false);
			}
		}
	}

	private void touch(CollisionShape<?> a, CollisionShape<?> b) {
		for (Contact c : contacts) {
			if (c.a == a && c.b == b) {
				c.touching = true;
				return;
			}
		}
		Contact c = new Contact();
		c.a = a;
		c.b = b;
		c.touching = true;
		contacts.add(c);
		report(a, b, true);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void report(CollisionShape a, CollisionShape b, boolean enter) {
		if (enter) {
			a.onCollisionEnter(a, b);
			if (b != null)
				b.onCollisionEnter(b, a);
		} else {
			a.onCollisionExit(a, b);
			if (b != null)
				b.onCollisionExit(b, a);
		}
	}
}
