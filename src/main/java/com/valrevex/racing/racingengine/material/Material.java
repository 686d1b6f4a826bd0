/*
 * Groups a name, a render order, an enabled flag, a MaterialState and a list of techniques. The
 * transparency and depth setters forward to the MaterialState, and getRenderState refreshes the
 * device state from it on every call. copy lets a caller change the state or the technique list
 * without touching the registered original.
 */
package com.valrevex.racing.racingengine.material;

import com.valrevex.racingengine.render.RenderState;

import java.util.ArrayList;

/**
 * A named material: render state, render order (lower draws first; 50 by default) and techniques
 * (MaterialLayers), of which the first is drawn.
 */
public final class Material {
	public String name;
	/**
	 * 50 is used when a material file sets no order.
	 */
	private int renderOrder = 50;
	private boolean enabled = true;
	private MaterialState state = new MaterialState();
	private ArrayList<MaterialLayers> techniques = new ArrayList<MaterialLayers>();

	public Material() { this(""); }

	public Material(String name) { this.name = name; }

	/** Sets the render order (a material file's queue_id). */
	public final void setRenderOrder(int order) { renderOrder = order; }

	public final int getRenderOrder() { return renderOrder; }

	public final void setEnabled(boolean b) { enabled = b; }

	/** A transparent material is alpha-blended. */
	public final void setTransparent(boolean b) {
		// False always sets Off, so clearing transparency also drops a PremultAlpha mode that was
		// set directly on the state.
		state.setBlendMode(b ? MaterialState.BlendMode.Alpha : MaterialState.BlendMode.Off);
	}

	public final void setDepthWrite(boolean b) { state.setDepthWrite(b); }

	public final void setDepthTest(boolean b) { state.setDepthTest(b); }

	public final MaterialState getState() { return state; }

	public final RenderState getRenderState() { return state.getRenderState(); }

	public final void addLayers(MaterialLayers l) { techniques.add(l); }

	/** Makes l the only technique. */
	public final void setLayers(MaterialLayers l) {
		// Clearing first makes l index 0, so getTechnique returns it.
		techniques.clear();
		techniques.add(l);
	}

	/** The technique that is drawn, or null when there is none. */
	public final MaterialLayers getTechnique() { return techniques.isEmpty() ? null : techniques.get(0); }

	/** A copy with its own state and technique list; the techniques themselves are shared. */
	public final Material copy() {
		final Material m = new Material(name);
		m.renderOrder = renderOrder;
		m.enabled = enabled;
		// The state is copied, so the copy's setters leave the original's blend and depth settings
		// alone. The list is new, but editing a pass inside a shared technique shows up in both
		// materials.
		m.state = state.copy();
		m.techniques = new ArrayList<MaterialLayers>(techniques);
		return m;
	}
}
