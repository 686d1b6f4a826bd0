/*
 * Keeps a fixed ring of seven road segments under one node and reuses them as the moto moves
 * forward, so the track never runs out. generate builds the meshes once, then calls restart, which
 * lays all of them end to end starting BEHIND the start line. After that, update takes each
 * segment that is far enough behind, in ring order, lays it again at end and moves end on by one
 * LENGTH. A segment gets its textures from the current scenery when it is laid, so advance only
 * changes segments laid afterwards.
 */
package com.valrevex.nwqhqszj.gameentity.road;

import com.valrevex.racing.gameentity.GameEntity;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;

/**
 * The track under the moto: segments of road, with the ground beside it, laid end to end along +y.
 * A segment the moto (at RaceState.distance) has left behind is laid again past the last one, in
 * the current scenery; each advance (a new stage) moves on to the next scenery.
 */
public final class Road {
	/** Segment length, road width (collision bounds -198..198), ground width, road kept behind the moto. */
	private static final float LENGTH = 800, WIDTH = 400, GROUND = 4000, BEHIND = 1200;
	/** Enough to reach past the camera's far plane (3500 from an eye 600 behind the moto). */
	private static final int COUNT = 7;
	/** Road surface and ground textures (scenePaths) of each scenery. */
	private static final String[][] THEMES = { { "xiaozhen_lumian", "xiaozhen_dimian" },
			{ "shandi_paodao", "shandi1" }, { "shamo_paodao", "shamo" }, { "suidao_lumian", "suidao_dizhuan" },
			{ "fengshu_dimian", "fengshugan" } };

	private final TypedNode node = new TypedNode("Road");
	private final TypedNode[] segments = new TypedNode[COUNT];
	/** The segment nearest the moto's back, the scenery, and the y where the laid road ends. */
	private int first, theme;
	private float end;

	public TypedNode getNode() {
		return node;
	}

	/** Builds the segments: a road strip, and the ground (a little lower) across the whole view. */
	public void generate() {
		// x and g are half widths, so the road quad spans -200..200 in x and the ground quad spans
		// -2000..2000.
		float x = WIDTH / 2, g = GROUND / 2;
		node.clearChildren();
		for (int i = 0; i < COUNT; i++) {
			segments[i] = new TypedNode("Segment" + i);
			// The road's UVs run 0..1 across and LENGTH / WIDTH = 2 along the segment. The
			// ground's UVs run GROUND / LENGTH = 5 across and 1 along, and the ground sits at z -1
			// so the road stays above it.
			segments[i].addChild(part(new float[] { -x, 0, 0, x, 0, 0, x, LENGTH, 0, -x, LENGTH, 0 },
					THEMES[0][0], 1, LENGTH / WIDTH));
			segments[i].addChild(part(new float[] { -g, 0, -1, g, 0, -1, g, LENGTH, -1, -g, LENGTH, -1 },
					THEMES[0][1], GROUND / LENGTH, 1));
			node.addChild(segments[i]);
		}
		restart();
	}

	private static TypedNode part(float[] quad, String texture, float u, float v) {
		TypedNode n = new TypedNode(texture);
		n.setEntity(GameEntity.createMesh(quad, texture, u, v));
		return n;
	}

	/** The first scenery, laid from behind the start line. */
	public void restart() {
		theme = 0;
		first = 0;
		// Starting at -1200, the seven segments cover y from -1200 to 4400.
		end = -BEHIND;
		for (int i = 0; i < COUNT; i++)
			lay(segments[i]);
	}

	/** Segments laid from now on show the next scenery. */
	public void advance() {
		theme = (theme + 1) % THEMES.length;
	}

	public void show() {
		node.setVisible(true);
	}

	public void hide() {
		node.setVisible(false);
	}

	/** Lays again every segment that lies wholly more than BEHIND behind the moto. */
	public void update() {
		// first is always the rearmost segment because segments are laid in ring order, and a
		// large jump in distance relays several in one call. Example: a segment at y 0 ends at 800
		// and is relaid once distance passes 2000.
		while (segments[first].getTranslation().y + LENGTH < RaceState.distance - BEHIND) {
			lay(segments[first]);
			first = (first + 1) % COUNT;
		}
	}

	private void lay(TypedNode segment) {
		Vector3 t = Vector3.obtain().set(0, end, 0);
		segment.setTranslation(t);
		Vector3.recycle(t);
		end += LENGTH;
		// Child 0 is the road strip and child 1 the ground, matching the column order of THEMES.
		for (int i = 0; i < 2; i++)
			((Mesh) ((TypedNode) segment.getChild(i)).getEntity()).getMaterial().getTechnique().getPass()
					.setTexture(GameContext.textureManager.getTexture(THEMES[theme][i]));
	}
}
