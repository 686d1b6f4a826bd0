/*
 * Stores one keyframe: the clip time, translation and scale held by reference, and a rotation
 * converted once from Euler degrees. AnimationTrack sorts keyframes by time and blends these
 * fields directly through package access.
 */
package com.valrevex.racing.racingengine.animation;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Vector3;

/** A bone's pose at one time (milliseconds of clip time): translation, rotation and scale. */
public final class Keyframe {
	final long time;
	final Vector3 translation, scale;
	final Quaternion rotation;

	/** The rotation is given as Euler angles in degrees; the vectors are kept, not copied. */
	public Keyframe(long time, Vector3 translation, Vector3 rotation, Vector3 scale) {
		this.time = time;
		this.translation = translation;
		// The conversion happens once here, so posing blends quaternions and never has to handle
		// Euler angles.
		this.rotation = new Quaternion().setFromEuler(rotation);
		this.scale = scale;
	}

	public final long getTime() { return time; }
}
