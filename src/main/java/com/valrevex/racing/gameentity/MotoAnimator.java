/*
 * Moves the rider's skinned node between riding and crashing. Seated, it uses the rotation
 * captured at construction. In a crash, the caller calls pose.align, then reset to carry the world
 * rotation over, then playCrash each frame to run the clip and slide the node. restore puts it
 * back on the seat at the first frame of the clip. Pose holds the velocity and rotation that
 * align, reset and playCrash share.
 */
package com.valrevex.racing.gameentity;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.animation.AnimationPlayer;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racingengine.scene.TypedNode;

/**
 * The rider: the skinned node of an AnimationPlayer. Seated it holds the pose at the start of the
 * clip's range; thrown off in a crash it tumbles through the clip and slides on, slowing as the
 * crashed moto does.
 */
public final class MotoAnimator {
	/** How the rider leaves the moto. */
	public final class Pose {
		/** x across, y along the road, in km/h. */
		final Vector3 velocity = new Vector3();
		final Quaternion rotation = new Quaternion();

		/** Takes the moto's velocity (Motorcycle.velocity) and the rider's world rotation. */
		public void align(Vector3 motoVelocity) {
			velocity.set(motoVelocity);
			node.getWorldTransform().getRotation(rotation);
		}
	}

	public final Pose pose = new Pose();
	private final AnimationPlayer player;
	private final TypedNode node;
	private final Quaternion seated;

	public MotoAnimator(AnimationPlayer player) {
		this.player = player;
		node = player.getNode();
		// A copy taken at construction, so later setRotation calls on the node leave the seated
		// rotation unchanged.
		seated = node.getRotation().copy();
	}

	public TypedNode getEntity() {
		return node;
	}

	public AnimationPlayer getPlayer() {
		return player;
	}

	/** Thrown off (now a scene root): keeps the world rotation it had, and the clip starts over. */
	public void reset() {
		node.setRotation(pose.rotation);
		player.getClip().rewind();
	}

	/**
	 * One frame of the fall: the clip advances by the frame's milliseconds and the rider moves by
	 * its velocity, which decays like the crashed moto's (by 0.2 x 3.6 of itself per second).
	 */
	public void playCrash() {
		Stopwatch sw = GameContext.engine.getStopwatch();
		player.update(sw.getMillis());
		Vector3 t = Vector3.obtain();
		// Same km/h to scene-unit conversion as GameEntity.update.
		pose.velocity.mul(sw.getHours() * 1000 * 100, t);
		node.setTranslation(t.add(node.getTranslation()));
		Vector3.recycle(t);
		// The decay is linear and clamped at zero. With a 0.05 s frame the velocity keeps 1 -
		// 0.036 = 96.4%, and a frame of about 1.39 s or longer stops it.
		pose.velocity.mul(Math.max(0, 1 - 0.72f * sw.getSeconds()), pose.velocity);
	}

	/** Back on the seat: its rotation there, and bones and mesh in the pose the ride starts with. */
	public void restore() {
		node.setRotation(seated);
		player.getSkeleton().reset();
		player.getClip().rewind();
		// update(0) poses the bones and reskins the mesh at the rewound time without moving the
		// clip.
		player.update(0);
	}
}
