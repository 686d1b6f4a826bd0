/*
 * Implements GraphicsDevice on OpenGL ES 1.x through the gl field inherited from GLRenderer. The
 * projection goes straight into GL, while the view matrix is only stored and takes effect when
 * setModelTransform combines it with a model matrix. Render states apply at once unless a pass
 * state is set, which then overrides every applyRenderState call until it is cleared. Each draw
 * sets its arrays and texture, draws, and calls restore, so every draw ends with texturing on and
 * the color array off.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racing.racingengine.core.IndexBuffer;
import com.valrevex.racing.racingengine.core.Mesh;
import com.valrevex.racing.racingengine.core.VertexAttributes;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.material.MaterialState;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.model.Model;
import com.valrevex.racing.racingengine.render.GLRenderer;
import com.valrevex.racing.racingengine.texture.Texture;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The fixed-function device: matrices on GL's projection and modelview stacks, render states as GL
 * switches, a pass's current texture (moved by its offset and scale on the texture matrix) bound
 * for the meshes drawn with it, and geometry drawn from client-side arrays.
 */
public class DefaultGraphicsDevice extends GLRenderer {
    /**
     * Set by setViewMatrix; it has no GL effect until the next setModelTransform.
     */
    private final Transform view = new Transform();
    /**
     * Scratch for the combined view and model matrix, reused on every setModelTransform.
     */
    private final Transform modelView = new Transform();
    private RenderState passState;
    private MaterialPass shader;

    @Override
    public void setProjectionMatrix(Transform projection) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(projection.m, 0);
        // Leaves GL in modelview mode, which setModelTransform and drawMesh rely on when they load
        // matrices.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void setViewMatrix(Transform t) {
        view.set(t);
    }

    @Override
    public void setModelTransform(Transform model) {
        // After a new view matrix, each model transform must be set again for the new view to take
        // effect.
        Transform.multiply(view, model, modelView);
        // Loads rather than multiplies, so each model's matrix replaces the previous one instead
        // of piling onto it.
        gl.glLoadMatrixf(modelView.m, 0);
    }

    @Override
    public void setClearColor(Color c) {
        gl.glClearColor(c.red, c.green, c.blue, c.alpha);
    }

    @Override
    public void clear() {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void resetState() {
        passState = null;
        // With shader cleared, meshes draw untextured until useShader is called again.
        shader = null;
        ((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        ((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        // With no buffer object bound, the pointer calls in the draws take client-side buffers;
        // the GL11 casts above require a GL11 context.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        restore();
    }

    @Override
    public void applyRenderState(RenderState s) {
        // While a pass state is set, s is ignored: a pass with blending off keeps blending off for
        // every material drawn in that pass.
        apply(passState != null ? passState : s);
    }

    @Override
    public void setPassRenderState(RenderState s) {
        passState = s;
        // Applied at once as well as stored, so the pass's state holds even if nothing calls
        // applyRenderState.
        apply(s);
    }

    @Override
    public void clearPassRenderState() {
        // Only forgets the pass state; the GL switches it set stay until the next apply.
        passState = null;
    }

    @Override
    public void setMaterial(MaterialState s) {
        // Calls apply directly, so a material state takes effect even while a pass state is set.
        apply(s.getRenderState());
    }

    @Override
    public void useShader(MaterialPass pass) {
        shader = pass;
    }

    private void apply(RenderState s) {
        enable(GL10.GL_DEPTH_TEST, s.depthTest);
        gl.glDepthMask(s.depthWrite);
        enable(GL10.GL_CULL_FACE, s.cullMode != MaterialState.CullMode.Off);
        if (s.cullMode == MaterialState.CullMode.Front)
            gl.glCullFace(GL10.GL_FRONT);
        enable(GL10.GL_BLEND, s.blendMode != MaterialState.BlendMode.Off);
        // Alpha blending gives src·a + dst·(1−a); the other modes use ONE for the source, adding
        // it unscaled over dst·(1−a).
        if (s.blendMode != MaterialState.BlendMode.Off)
            gl.glBlendFunc(s.blendMode == MaterialState.BlendMode.Alpha ? GL10.GL_SRC_ALPHA : GL10.GL_ONE,
                    GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    private void enable(int cap, boolean on) {
        if (on)
            gl.glEnable(cap);
        else
            gl.glDisable(cap);
    }

    /** Draws the mesh's triangles in its color, textured by the shader's current texture. */
    @Override
    public void drawMesh(Mesh mesh) {
        VertexAttributes a = mesh.getAttributes();
        IndexBuffer ib = mesh.getIndexBuffer();
        // Rewinding both buffers makes GL read from index 0, whatever earlier reads left.
        a.rewind();
        ib.rewind();
        Color c = mesh.getColor();
        gl.glColor4f(c.red, c.green, c.blue, c.alpha);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, a.getPositions().getBuffer());
        // Texturing needs both a shader and texture coordinates on the mesh; otherwise arrays
        // turns texturing off for this draw.
        Texture t = shader != null && mesh.hasTexCoords() ? shader.getTexture() : null;
        arrays(t, t != null ? a.getTexCoords().getBuffer() : null, null);
        boolean moved = t != null && shader.transformEnabled;
        if (moved) {
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glTranslatef(shader.offsetX, shader.offsetY, 0);
            // Translating and then scaling turns a coordinate u into offsetX + scaleX·u: with
            // offset 0.5 and scale 2, u 0.25 maps to 1.0.
            gl.glScalef(shader.scaleX, shader.scaleY, 1);
        }
        gl.glDrawElements(mesh.getPrimitiveType().getValue(), ib.getIndexCount(), GL10.GL_UNSIGNED_SHORT,
                ib.getBuffer());
        if (moved) {
            // Resetting the texture matrix keeps later draws unshifted, and going back to
            // modelview keeps setModelTransform loading the right stack.
            gl.glLoadIdentity();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }
        restore();
    }

    /** Draws flat geometry in white (or its vertex colors), textured when it is a textured model.Mesh. */
    @Override
    public void drawModel(Model m) {
        m.rewind();
        // White, so the previous mesh's color does not tint this model.
        gl.glColor4f(1, 1, 1, 1);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m.getVertices());
        // Only the engine's model.Mesh carries a texture; other models draw untextured even when
        // they have coordinates.
        Texture t = m.hasTexCoords() && m instanceof com.valrevex.racing.racingengine.model.Mesh
                ? ((com.valrevex.racing.racingengine.model.Mesh) m).getTexture() : null;
        arrays(t, m.getTexCoords(), m.hasColors() ? m.getColors() : null);
        // Indexed models pass the vertex count as the number of indices to draw.
        if (m.isIndexed())
            gl.glDrawElements(m.getPrimitiveType(), m.getVertexCount(), GL10.GL_UNSIGNED_SHORT,
                    m.getIndices());
        else
            gl.glDrawArrays(m.getPrimitiveType(), 0, m.getVertexCount());
        restore();
    }

    /** Binds t with its coordinates uv (or turns texturing off) and sets the color array if any. */
    private void arrays(Texture t, Buffer uv, Buffer colors) {
        // Texturing is not enabled here; this relies on restore having left GL_TEXTURE_2D and the
        // coordinate array on after the previous draw.
        if (t != null) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, t.getBufferId());
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
        } else {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        if (colors != null) {
            // restore turns this back off after the draw.
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        }
    }

    /** The state FlatRenderer expects between draws: texturing on, no color array. */
    private void restore() {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
}
