/*
 * Declares the drawing calls the renderer uses, in order of use: matrices, clearing, render and
 * pass state, the shader pass, then mesh or model draws.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.material.MaterialState;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.model.Model;

/**
 * What the Renderer draws through: matrices, clear, render state and shader (a pass's textures as
 * fixed-function state), and the draw calls.
 */
public interface GraphicsDevice {
    /**
     * DefaultGraphicsDevice loads this straight into GL's projection stack.
     */
    void setProjectionMatrix(Transform projection);

    /**
     * In DefaultGraphicsDevice, this takes effect only through the next setModelTransform.
     */
    void setViewMatrix(Transform view);

    /** The model matrix of the next draws (after the view). */
    void setModelTransform(Transform model);

    void setClearColor(Color c);

    /** Clears the color and depth buffers. */
    void clear();

    /** Back to the frame's baseline: no pass state, plain vertex arrays, no buffer objects bound. */
    void resetState();

    /** Applies the state, or the pass state instead while one is set. */
    void applyRenderState(RenderState s);

    /** Applies s and keeps it over the states applied next, until clearPassRenderState. */
    void setPassRenderState(RenderState s);

    /**
     * Forgets the pass state without undoing what it applied.
     */
    void clearPassRenderState();

    /** Applies a material state at once (e.g. the overlay that the flat screen draws with). */
    void setMaterial(MaterialState s);

    /** The pass whose current texture and texture transform the next meshes draw with. */
    void useShader(MaterialPass pass);

    /**
     * Draws with the pass set by useShader.
     */
    void drawMesh(com.valrevex.racing.racingengine.core.Mesh mesh);

    void drawModel(Model model);
}
