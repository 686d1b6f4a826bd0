package com.valrevex.racingengine.ui;

import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racing.racingengine.model.Mesh;
import com.valrevex.racingengine.scene.flat.SpriteBuilder;
import com.valrevex.racing.racingengine.texture.Texture;

/**
 * A bitmap image that can be stretched and scaled but maintain undistorted ends. Create by dividing a bitmap
 * image in to three portions. Stretching will horizontal or vertical. Scaling
 * can occur in only one direction.
 */
public final class NinePatch extends PatchBase {
    /**
     * Assigned only after super(src) returns, so it is not yet set while PatchBase's constructor
     * runs.
     */
    private boolean horizontal = true;

    /**
     * Create an Vertical or Horizontal Patch object through a source texture
     * 
     * @param horizontal if ture created HorizontalPatch, else created VerticalPatch
     * @param src the Texture to use for this Patch object
     */
    public NinePatch(Texture src, boolean horizontal) {
        super(src);
        this.horizontal = horizontal;
    }

    /**
     * Return the patch's preferred height(Hint: if created VerticalPatch, returning value is
     * bottom inset length plus top inset length)
     */
    @Override
    public final float getPreferredHeight() {
        // In the stretch direction, the preferred size is the two fixed ends with a middle of zero
        // length.
        return horizontal ? super.getPreferredHeight() : getBottomInset() + getTopInset();
    }

    /**
     * Return the patch's preferred width(Hint: if created HorizontalPatch, returning value is
     * left inset length plus right inset length)
     */
    @Override
    public final float getPreferredWidth() {
        return horizontal ? getLeftInset() + getRightInset() : super.getPreferredWidth();
    }

	@Override
	protected final void createModel() {
		// One quad for each of the three portions: two fixed ends and a stretched middle.
		Mesh m = SpriteBuilder.getInstance().prepareModel(3, null);
		m.setTexture(getTexture());
		setMesh(m);
	}

    /**
     * Rebuild the three quads of the patch, stretching only the middle one
     */
    @Override
    protected final void updateVertices() {
        // The mesh is rewound before the three clipQuad calls and again after them.
        getMesh().rewind();

        Vec2 p1 = Vec2.obtain();
        Vec2 p2 = Vec2.obtain();
        Vec2 t1 = Vec2.obtain();
        Vec2 t2 = Vec2.obtain();

        // The end quads keep their texture width, and only the middle quad stretches to fill
        // getWidth().
        if (horizontal) {
            // 对HorizontalPatch来说，实际上只修改其中的width，height不变
            p1.set(0, 0);
            p2.set(insets.getLeft(), getHeight());
            t1.set(0, 0);
            t2.set(insets.getLeft(), getTextureHeight());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());

            p1.set(insets.getLeft(), 0);
            // The middle quad ends where the end quad starts. For example, a width of 200 with a
            // right inset of 10 leaves the end quad spanning 190 to 200.
            p2.set(getWidth() - getRightInset(), getHeight());
            t1.set(insets.getLeft(), 0);
            t2.set(insets.getRight(), getTextureHeight());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());

            p1.set(getWidth() - getRightInset(), 0);
            p2.set(getWidth(), getHeight());
            t1.set(insets.getRight(), 0);
            t2.set(getTextureWidth(), getTextureHeight());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());
        } else {

            // This mirrors the horizontal case along the y axis, with the full width used for
            // every quad.
            p1.set(0, 0);
            p2.set(getWidth(), getBottomInset());
            t1.set(0, 0);
            t2.set(getTextureWidth(), getBottomInset());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());

            p1.set(0, getBottomInset());
            p2.set(getWidth(), getHeight() - getTopInset());
            t1.set(0, getBottomInset());
            t2.set(getTextureWidth(), insets.getTop());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());

            p1.set(0, getHeight() - getTopInset());
            p2.set(getWidth(), getHeight());
            t1.set(0, insets.getTop());
            t2.set(getTextureWidth(), getTextureHeight());
            SpriteBuilder.getInstance().clipQuad(p1, p2, t1, t2, getTexture(), getMesh());
        }
        // The pooled vectors are returned once all three quads are written.
        Vec2.recycle(p1);
        Vec2.recycle(p2);
        Vec2.recycle(t1);
        Vec2.recycle(t2);

        getMesh().rewind();
    }

    /**
     * Resize the patch; only the stretchable direction can change and it is kept at least at the preferred size
     */
    @Override
    public final void setSize(float width, float height) {
        // The check uses the requested size, not the clamped one. For example, a horizontal patch
        // with a preferred width of 20 turns setSize(5, 99) into (20, texture height), and the
        // fixed direction always takes the texture size.
        if (width != this.width || height != this.height) {
            if (horizontal) {
                width = Math.max(width, getPreferredWidth());
                height = getTextureHeight();
            } else {
                width = getTextureWidth();
                height = Math.max(height, getPreferredHeight());
            }
            super.setSize(width, height);
        }
    }
}
