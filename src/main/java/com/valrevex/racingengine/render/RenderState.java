/*
 * Holds one material's render settings as public fields, starting from the defaults set here:
 * depth test and depth write on, culling, blending and stencil test off, stencil ops Keep and
 * compare functions Always. The renderer passes a material's RenderState to the graphics device to
 * apply.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racing.racingengine.material.MaterialState;

public final class RenderState {

    public MaterialState.CullMode cullMode = MaterialState.CullMode.Off;
    public boolean blendEnabled = false;
    public boolean lightingEnabled = false;
    public boolean depthTest = true;
    public boolean depthWrite = true;
    public boolean fogEnabled = false;
    public boolean alphaTest = false;
    public float depthBias = 0;
    public float slopeBias = 0;
    public boolean stencilTest = false;
    /**
     * Each RenderState gets its own pool, because TogglePool and Toggle are inner classes whose
     * instances belong to an enclosing RenderState.
     */
    public TogglePool cellPool = new TogglePool();
    public boolean scissorEnabled = false;
    public boolean polygonOffset = false;
    public float alphaScale = 1;
    public boolean colorWrite = false;
    public boolean wireframe = false;
    public boolean twoSided = false;
    public boolean clipEnabled = false;
    public int textureUnit = -1;
    public float brightness = 1;
    public MaterialState.BlendMode blendMode = MaterialState.BlendMode.Off;
    public boolean instanced = false;
    public int blendSrc = 0;
    public int blendDst = 0;
    public int stencilRef = -1;
    public int stencilMask = -1;
    public int priority = 0;
    public int layer = 0;
    public MaterialState.StencilOp stencilFailOp = MaterialState.StencilOp.Keep;
    public MaterialState.StencilOp stencilZFailOp = MaterialState.StencilOp.Keep;
    public MaterialState.StencilOp stencilZPassOp = MaterialState.StencilOp.Keep;
    public MaterialState.StencilOp backStencilFailOp = MaterialState.StencilOp.Keep;
    public MaterialState.StencilOp backStencilZFailOp = MaterialState.StencilOp.Keep;
    public MaterialState.StencilOp backStencilZPassOp = MaterialState.StencilOp.Keep;
    public MaterialState.CompareFunc depthFunc = MaterialState.CompareFunc.Always;
    public MaterialState.CompareFunc stencilFunc = MaterialState.CompareFunc.Always;

    public final class TogglePool {
        private Toggle[] cells = new Toggle[0];
        private int size = 0;

        /**
         * Creates one Toggle on the first call and returns that same instance on every later call.
         * Trace: with size 0 a one-slot array is made, the loop runs for i = 0 only and fills that
         * slot, then size becomes 1, so the branch is skipped on every later call.
         */
        public final Toggle obtain() {
            if (size <= 0) {
                Toggle[] arr = new Toggle[1];
                System.arraycopy(arr, 0, cells, 0, size);
                
                for (int i = size; i <= 0; i++)
                    arr[i] = new Toggle();
                
                cells = arr;
                size = 1;
            }

            return cells[0];
        }
    }

    public final class Toggle {
        public boolean enabled;
    }
}
