/*
 * Holds one bone's keyframes in a list and poses the bound bone at a given time by finding the two
 * keys around that time and blending them. apply reads the bone given to setBone, and it scans the
 * list in order, so setBone and build must both run before the first apply. Each pose borrows a
 * pooled Vector3 and Quaternion and hands both back before returning.
 */
package com.valrevex.racing.racingengine.animation;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The keyframes of one bone; posing interpolates between the two keys around a time. */
public final class AnimationTrack {
	/**
	 * Equal times compare as equal, and Collections.sort is stable, so keys that share a time keep
	 * the order they were added in.
	 */
	private static final Comparator<Keyframe> byTime = new Comparator<Keyframe>() {
		@Override
		public int compare(Keyframe a, Keyframe b) { return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1); }
	};
	final ArrayList<Keyframe> keys = new ArrayList<Keyframe>();
	private AnimationBone bone;

	public final void addKeyframe(Keyframe k) { keys.add(k); }

	/** Orders the keys by time; runs once all keys are added. */
	public final void build() { Collections.sort(keys, byTime); }

	public final void setBone(AnimationBone b) { bone = b; }

	public final Keyframe getKey(int i) { return keys.get(i); }

	/**
	 * Poses the bone at time: translation and scale lerped, rotation nlerped between the keys
	 * before and after it; before the first key or after the last one that key is held.
	 */
	final void apply(double time) {
		if (keys.isEmpty())
			return;
		// The scan starts at 1 and stops at the last index, so i ends on the first key at or after
		// time, or on the last key; e.g. keys at 0, 100 and 200 with time 150 give i = 2, a = 100,
		// b = 200.
		int i = 1;
		while (i < keys.size() - 1 && keys.get(i).time < time)
			i++;
		// With a single key, i stays 1, so a is index 0 and b is min(1, 0) = 0: both are the same
		// key.
		final Keyframe a = keys.get(i - 1 < 0 ? 0 : i - 1), b = keys.get(Math.min(i, keys.size() - 1));
		// Equal key times give t = 0 instead of dividing by zero; otherwise t is clamped to 0..1,
		// e.g. time 150 between 100 and 200 gives 0.5, and time -50 before keys 0 and 100 gives 0,
		// holding the first key.
		final float t = b.time == a.time ? 0 : (float) Math.max(0, Math.min(1, (time - a.time) / (b.time - a.time)));
		final Vector3 v = Vector3.obtain();
		bone.setTranslation(lerp(a.translation, b.translation, t, v));
		bone.setScale(lerp(a.scale, b.scale, t, v));
		Vector3.recycle(v);
		final Quaternion p = a.rotation, q = b.rotation, r = Quaternion.obtain();
		// A negative dot product puts the two keys on opposite hemispheres; negating b's weight
		// blends toward -q, the same rotation, so the result takes the shorter arc.
		final float s = p.x * q.x + p.y * q.y + p.z * q.z + p.w * q.w < 0 ? -t : t;
		r.x = p.x * (1 - t) + q.x * s;
		r.y = p.y * (1 - t) + q.y * s;
		r.z = p.z * (1 - t) + q.z * s;
		r.w = p.w * (1 - t) + q.w * s;
		// The weighted sum is shorter than unit length between the keys, so it is divided by its
		// length to give a valid rotation.
		final float n = (float) Math.sqrt(r.x * r.x + r.y * r.y + r.z * r.z + r.w * r.w);
		r.x /= n;
		r.y /= n;
		r.z /= n;
		r.w /= n;
		bone.setRotation(r);
		Quaternion.recycle(r);
	}

	private static Vector3 lerp(Vector3 a, Vector3 b, float t, Vector3 out) {
		return out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}
}
