package com.valrevex.racingengine.ui;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racing.racingengine.texture.Texture;

/**
 * Base class of the {@link NinePatch}
 * 
 */
public abstract class PatchBase extends FlatScene2 {
    /**
     * In texture units. It starts out covering the whole texture.
     */
    protected Rect insets = new Rect();

    /**
     * Create an PatchBase object
     * 
     * @param src the Texture to use for this Patch object
     */
    public PatchBase(Texture src) {
        // createModel runs inside this constructor, before any subclass field initializers.
        // super.setSize bypasses the overriding setSize, so updateVertices does not run before the
        // texture and insets are set.
        createModel();
        super.setSize(src.width, src.height);
        setTexture(src);
        insets.set(0, 0, src.width, src.height);
    }

    /**
     * Sets the insets (border size) on the four sides of the source texture.
     * Insets define rules of how the source texture is stretched before being applied to the patch.
     */
    private void setInsets(float left, float top, float right, float bottom) {
        // For example, a 64x32 texture with insets of 10 on every side is passed to setEdges as
        // (10, 10, 54, 22).
        insets.setEdges(left, bottom, getTexture().width - right, getTexture().height - top);
    }

    /**
     * Returns a NinePatch with horizontal set to false.
     */
    public static PatchBase createVertical(Texture src) {
        return new NinePatch(src, false);
    }

    /** Return the patch's preferred height */
    public float getPreferredHeight() {
        return getTextureHeight();
    }

    /** Return the patch's preferred width */
    public float getPreferredWidth() {
        return getTextureWidth();
    }

    /** Return the texture height */
    public final float getTextureHeight() {
        return getTexture().height;
    }

    /** Return the texture width */
    public final float getTextureWidth() {
        return getTexture().width;
    }

    /**
     * Return the texture width minus the right edge of the insets
     */
    public final float getRightInset() {
        return getTextureWidth() - insets.getRight();
    }

    /**
     * Return the texture height minus the top edge of the insets
     */
    public final float getTopInset() {
        return getTextureHeight() - insets.getTop();
    }

    /** Create the mesh to display */
    protected abstract void createModel();

    /** Update the mesh according to the content */
    protected abstract void updateVertices();

    /** Sets the defalut values on the four sides of the target */
    public final void setDefaultInsets() {
        // 10 texture units on each side.
        setInsets(10, 10, 10, 10);
    }

    /**
     * Resize the patch and rebuild its vertices
     */
    @Override
    public void setSize(float width, float height) {
        // Every resize rebuilds the mesh.
        super.setSize(width, height);
        updateVertices();
    }

    /**
     * Sets the same value on the four sides of the target
     */
    public final void setUniformInsets(float r) {
        setInsets(r, r, r, r);
    }

    public final float getBottomInset() {
        return insets.getBottom();
    }

    public final float getLeftInset() {
        return insets.getLeft();
    }
}
