/*
 * Runs one frame of skeletal animation: it moves the clip, refreshes the bones' world transforms,
 * then skins the mesh on the CPU. accumulate walks the bone tree and adds each skinned bone's
 * weighted transform of the bind-pose vertices into sums. update then divides each sum by its
 * total weight and writes the result to every buffer position in that vertex's index group.
 * Vertices no bone touches keep their bind position.
 */
package com.valrevex.racing.racingengine.animation;

import com.valrevex.racing.racingengine.core.VertexBuffer;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;

import java.util.Arrays;

/**
 * Plays a clip on a skeleton at a speed and skins the node's mesh with it: each vertex moves by
 * the weighted sum, divided by the total weight, of bone world * inverse(bind) * rest.
 */
public final class AnimationPlayer {
	private final TypedNode node;
	private final Skeleton skeleton;
	private final AnimationData clip;
	private float speed = 1;
	/**
	 * Four floats per vertex: weighted x, y and z, then the weight total. Sized on first use from
	 * the vertex count.
	 */
	private float[] sums;

	public AnimationPlayer(TypedNode node, Skeleton skeleton, AnimationData clip) {
		this.node = node;
		this.skeleton = skeleton;
		this.clip = clip;
	}

	public final void setSpeed(float s) { speed = s; }

	public final Skeleton getSkeleton() { return skeleton; }

	public final TypedNode getNode() { return node; }

	public final AnimationData getClip() { return clip; }

	/** Advances the clip by elapsed milliseconds times the speed, poses the bones and skins the mesh. */
	public final void update(long elapsed) {
		// The speed scales the elapsed time: 0.5 plays at half rate, and 0 holds the current frame
		// while still reskinning.
		clip.update(elapsed * (double) speed);
		// World transforms must be current before accumulate reads them.
		skeleton.getRootBone().updateWorld();
		final com.valrevex.racing.racingengine.core.Mesh mesh = ((Mesh) node.getEntity()).getAttachment();
		if (mesh.vertices == null)
			return;
		if (mesh.indexGroups == null)
			mesh.buildIndexGroups();
		if (sums == null)
			sums = new float[mesh.vertices.length * 4];
		// Cleared every frame because accumulate only adds.
		Arrays.fill(sums, 0);
		final Transform m = Transform.obtain();
		accumulate(skeleton.getRootBone(), mesh.vertices, m);
		Transform.release(m);
		final VertexBuffer positions = mesh.getAttributes().getPositions();
		final Vector3 v = Vector3.obtain();
		for (int i = 0; i < mesh.vertices.length; i++) {
			// Dividing by the total weight normalises: weights 0.3 and 0.3 give w = 0.6, and the
			// result equals the two bones' plain average.
			final float w = sums[i * 4 + 3];
			if (w > 0)
				v.set(sums[i * 4] / w, sums[i * 4 + 1] / w, sums[i * 4 + 2] / w);
			else
				v.set(mesh.vertices[i]);
			// Every buffer position that shares this vertex gets the same new position.
			for (int p : mesh.indexGroups.get(i))
				positions.setVertex(p, v);
		}
		Vector3.recycle(v);
		mesh.getAttributes().rewind();
	}

	private void accumulate(AnimationBone b, Vector3[] vertices, Transform m) {
		if (b.indices != null) {
			// m becomes inverse(bind) * rest, then world * m. The one scratch transform is reused
			// for every bone because each bone overwrites it.
			b.bindTransform.inverseMultiply(b.restTransform, m);
			Transform.multiply(b.getWorldTransform(), m, m);
			final float[] t = m.m;
			for (int k = 0; k < b.indices.length; k++) {
				final Vector3 p = vertices[b.indices[k]];
				final float w = b.weights[k];
				final int o = b.indices[k] * 4;
				// Column-major 4x4 matrix: m[12..14] holds the translation, and each of these
				// lines computes one row of m * p.
				sums[o] += w * (t[0] * p.x + t[4] * p.y + t[8] * p.z + t[12]);
				sums[o + 1] += w * (t[1] * p.x + t[5] * p.y + t[9] * p.z + t[13]);
				sums[o + 2] += w * (t[2] * p.x + t[6] * p.y + t[10] * p.z + t[14]);
				sums[o + 3] += w;
			}
		}
		for (int i = 0; i < b.childCount(); i++)
			accumulate((AnimationBone) b.getChild(i), vertices, m);
	}
}
