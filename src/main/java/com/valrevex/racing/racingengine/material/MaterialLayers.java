/*
 * Holds an ordered list of MaterialPass objects; only the first is handed out for drawing, and the
 * count reports how many were added.
 */
package com.valrevex.racing.racingengine.material;

import java.util.ArrayList;

/** A technique: the texture passes of one material "pass" block; the first pass is drawn. */
public final class MaterialLayers {
	private final ArrayList<MaterialPass> passes = new ArrayList<MaterialPass>();

	public final void addPass(MaterialPass p) { passes.add(p); }

	public final int getPassCount() { return passes.size(); }

	/** The pass that is drawn, or null when there is none. */
	public final MaterialPass getPass() { return passes.isEmpty() ? null : passes.get(0); }
}
