/*
 * Keeps cull, blend and depth settings apart from the RenderState and writes them into it on each
 * getRenderState call. Callers always get current values, but they share the one RenderState
 * object. blendEnabled is derived from blendMode instead of stored, and copy carries the settings
 * over to a copy with its own RenderState.
 */
package com.valrevex.racing.racingengine.material;

import com.valrevex.racingengine.render.RenderState;

/**
 * The settable part of a material's render state (cull, blend, depth), written into a RenderState
 * for the device; also the cull, blend, stencil and compare modes that RenderState names.
 */
public final class MaterialState {
	public enum CullMode { Off, Front }

	public enum BlendMode { Off, Alpha, PremultAlpha }

	public enum StencilOp { Keep }

	public enum CompareFunc { Always }

	/**
	 * Defaults: no culling, no blending, depth test and depth write on.
	 */
	private CullMode cullMode = CullMode.Off;
	private BlendMode blendMode = BlendMode.Off;
	private boolean depthTest = true, depthWrite = true;
	/**
	 * Overwritten on each getRenderState call, so a caller that keeps the reference sees later
	 * refreshes.
	 */
	private final RenderState renderState = new RenderState();

	public final void setCullMode(CullMode m) { cullMode = m; }

	/** Any mode but Off turns blending on. */
	public final void setBlendMode(BlendMode m) { blendMode = m; }

	public final void setDepthTest(boolean b) { depthTest = b; }

	public final void setDepthWrite(boolean b) { depthWrite = b; }

	/** The RenderState (one per MaterialState) refreshed from these settings. */
	public final RenderState getRenderState() {
		renderState.cullMode = cullMode;
		renderState.blendMode = blendMode;
		renderState.blendEnabled = blendMode != BlendMode.Off;
		renderState.depthTest = depthTest;
		renderState.depthWrite = depthWrite;
		return renderState;
	}

	public final MaterialState copy() {
		// The new MaterialState makes its own RenderState, so refreshing the copy never writes
		// into the original's.
		final MaterialState s = new MaterialState();
		s.cullMode = cullMode;
		s.blendMode = blendMode;
		s.depthTest = depthTest;
		s.depthWrite = depthWrite;
		return s;
	}
}
