/*
 * Spawns, moves and retires traffic vehicles, and reuses them through a pool so each GameEntity
 * and its collision body are built once. update moves every vehicle, reports each newly passed one
 * to GameController, retires those more than BEHIND behind the moto, and tracks the farthest
 * remaining row. It then spawns vehicles one GAP apart beyond that row until each kind's count
 * reaches the setup's level. entities, counts, the root node's children and the collision world
 * always change together, in createEntity and removeEntity.
 */
package com.valrevex.racing.gameentity;

import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gameentity.EntityCatalog.EntityKind;
import com.valrevex.racing.global.CarSetup;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.physics.collision.CollisionWorld;
import com.valrevex.racingengine.scene.TypedNode;

import java.util.ArrayList;

/**
 * The traffic ahead of the moto, under one root node. The setup's levels say how many vehicles of
 * each kind drive at once, at the setup's speed times its ratio, in one of three lanes, one vehicle
 * per row. Vehicles enter ahead of the moto (at RaceState.distance, its y), a gap past the last
 * row, and leave once far behind; passing one is an overtake.
 */
public final class EntityManager {
	/** Lane centres across the road (collision bounds -198..198). */
	private static final float[] LANES = { -132, 0, 132 };
	/** Where new vehicles enter ahead of the moto, the least gap between rows, how far behind they leave. */
	private static final float AHEAD = 3000, GAP = 600, BEHIND = 1000;

	private final CollisionWorld collisionWorld;
	private final TypedNode root = new TypedNode("Traffic");
	private final ArrayList<GameEntity> entities = new ArrayList<GameEntity>();
	private final ArrayList<GameEntity> pool = new ArrayList<GameEntity>();
	/**
	 * Filled by applySetup; update reads levels, speed and ratio from it.
	 */
	private final CarSetup setup = new CarSetup();
	/**
	 * Number of vehicles of each kind now on the road, indexed by ordinal.
	 */
	private final int[] counts = new int[EntityKind.values().length];

	public EntityManager(CollisionWorld collisionWorld) {
		this.collisionWorld = collisionWorld;
	}

	/** Makes one vehicle of each kind ready in the pool. */
	public void initialize() {
		// Creating and then removing leaves one vehicle per kind in the pool with its collision
		// body already built, and leaves entities and counts back at zero.
		for (EntityKind kind : EntityKind.values())
			removeEntity(createEntity(kind));
	}

	public TypedNode getRootNode() {
		return root;
	}

	public void applySetup(CarSetup s) {
		setup.copyFrom(s);
	}

	/** A vehicle of the kind on the road (from the pool when one is free), not yet placed. */
	public GameEntity createEntity(EntityKind kind) {
		GameEntity e = null;
		// Takes the first pooled vehicle of the kind; a pooled vehicle keeps the texture it was
		// given when it was first built.
		for (int i = 0; i < pool.size() && e == null; i++) {
			if (pool.get(i).getKind() == kind)
				e = pool.remove(i);
		}
		if (e == null) {
			String[] textures = EntityCatalog.TEXTURES[kind.ordinal()];
			// The modulo keeps the index in range should random() ever return 1.
			e = new GameEntity(kind, textures[(int) (MathUtil.random() * textures.length) % textures.length]);
		}
		entities.add(e);
		counts[kind.ordinal()]++;
		root.addChild(e.getRoot());
		e.setCollisionWorld(collisionWorld);
		return e;
	}

	/** Takes the vehicle off the road (and out of the collision world); nothing if it is not on it. */
	public void removeEntity(GameEntity e) {
		if (entities.remove(e)) {
			counts[e.getKind().ordinal()]--;
			root.removeChild(e.getRoot());
			collisionWorld.remove(e.getBody());
			pool.add(e);
		}
	}

	/** Clears the road; traffic enters again from the next update. */
	public void reset() {
		while (!entities.isEmpty())
			removeEntity(entities.get(entities.size() - 1));
	}

	/**
	 * Moves the vehicles; one the moto has gone past counts as overtaken, one far behind leaves, and
	 * each kind is filled up to its level with rows ahead.
	 */
	public void update() {
		// row starts GAP short of AHEAD, so on an empty road the first new vehicle lands exactly
		// AHEAD past the moto.
		float moto = RaceState.distance, row = moto + AHEAD - GAP;
		// Walks backwards because removeEntity deletes from entities during the loop.
		for (int i = entities.size() - 1; i >= 0; i--) {
			GameEntity e = entities.get(i);
			e.update();
			if (!e.passed && e.front() < moto) {
				e.passed = true;
				GameController.getInstance().collectItem(e);
			}
			// Only vehicles that stay push row forward. Example: with the moto at 5000 and the
			// farthest vehicle at 8200, row = max(7400, 8200) = 8200 and the next spawn goes to
			// 8800.
			if (e.front() < moto - BEHIND)
				removeEntity(e);
			else
				row = Math.max(row, e.getRoot().getTranslation().y);
		}
		Vector3 p = Vector3.obtain(), v = Vector3.obtain();
		for (EntityKind kind : EntityKind.values()) {
			// Kinds fill in enum order, each new vehicle one GAP further on, so two missing taxis
			// and one missing truck spawn at row + 600, + 1200 and + 1800.
			while (counts[kind.ordinal()] < setup.levels[kind.ordinal()]) {
				row += GAP;
				p.set(LANES[(int) (MathUtil.random() * LANES.length) % LANES.length], row, 0);
				// Every spawned vehicle gets the same forward speed, so rows keep their spacing.
				v.set(0, setup.speed * setup.ratio, 0);
				createEntity(kind).place(GameEntity.Anchor.BACK, p, v);
			}
		}
		Vector3.recycle(p);
		Vector3.recycle(v);
	}
}
