package com.valrevex.sdk.racingengine.ui.layout;

import com.valrevex.racing.racingengine.math.Vec2;
import com.valrevex.racingengine.scene.flat.FlatScene;

/**
 * static helpers that place a FlatScene in its parent's space using normalized anchors. Temporary
 * vectors come from Vec2.obtain and go back through Vec2.recycle.
 */
public final class LayoutUtils {

    /**
     * layout the object at specific anchor.
     *
     * @param view   the view to be laid out.
     * @param anchor the view anchor.
     * @param x      x position of the view relative to anchor point.
     * @param y      y position of the view relative to anchor point.
     */
    public static void layoutAtAnchor(FlatScene view, Anchor anchor, float x, float y) {
        // check for the anchor point.
        float viewAnchorX = anchor.getX();
        // the anchor is normalized (0..1); localToParent turns it into parent-space coordinates.
        float viewAnchorY = anchor.getY();

        // the position of the view.
        Vec2 position = Vec2.obtain();

        // get the parent of view.
        FlatScene parent = view.getParent();
        // the result is a position in parent space, so a view without a parent can't be laid out.
        if (parent == null) {
            throw new LayoutException("can't layout a view without parent.");
        }

        // check the view space position of the anchor.
        Vec2 viewSpacePos = Vec2.obtain();
        // the anchor point in parent space plus (x, y) becomes the view's new position.
        view.localToParent(viewAnchorX, viewAnchorY, viewSpacePos);

        // the final translation.
        position.add(x, y);
        position.add(viewSpacePos);

        // recycle the vector2.
        Vec2.recycle(viewSpacePos);

        // set the position to view.
        view.setPosition(position);

        // recycle the vector2.
        Vec2.recycle(position);
    }

    /**
     * same as {@link #layoutAnchorToAnchor(FlatScene, Anchor, FlatScene, Anchor)}
     * with custom offset.
     *
     * @param view         the view to be laid out.
     * @param viewAnchor   view anchor.
     * @param parent       the view that the other view will be laid out to.
     * @param parentAnchor parent view anchor point.
     * @param offsetX      horizontal offset.
     * @param offsetY      vertical offset.
     */
    public static void layoutAnchorToAnchorWithOffset(FlatScene view, Anchor viewAnchor,
                                                      FlatScene parent, Anchor parentAnchor,
                                                      float offsetX, float offsetY) {
        // the anchors are unpacked into their normalized coordinates and forwarded.
        layoutWithOffsets(view, viewAnchor.getX(), viewAnchor.getY(),
                parent, parentAnchor.getX(), parentAnchor.getY(),
                offsetX, offsetY);
    }

    /**
     * layout one view anchor to other view anchor.<br>
     * the view will be translated to be anchored to the other anchor.
     *
     * @param view         the view to be laid out.
     * @param viewAnchor   view anchor.
     * @param parent       the view that the other view will be laid out to.
     * @param parentAnchor parent view anchor point.
     */
    public static void layoutAnchorToAnchor(FlatScene view, Anchor viewAnchor,
                                            FlatScene parent, Anchor parentAnchor) {
        // same as the offset version with a zero offset.
        layoutWithOffsets(view, viewAnchor.getX(), viewAnchor.getY(),
                parent, parentAnchor.getX(), parentAnchor.getY(), 0, 0);
    }

    /**
     * layout view at a custom local position
     * to match a custom local position in the parent.
     *
     * @param view        the child that will be laid out.
     * @param targetLocalX target x position at view local space.
     * @param targetLocalY target y position at view local space.
     * @param parent      the object that the view will be laid out to.
     * @param offsetLocalX offset x position at parent local space.
     * @param offsetLocalY offset y position at parent local space.
     * @param offsetX      horizontal offset.
     * @param offsetY      vertical offset.
     */
    private static void layoutWithOffsets(FlatScene view, float targetLocalX, float targetLocalY,
                                          FlatScene parent, float offsetLocalX, float offsetLocalY,
                                          float offsetX, float offsetY) {
        // final unique position of the view.
        Vec2 position = Vec2.obtain();

        // if the parent are the same.
        if (view.getParent() == parent) {
            // here parent is the view's own parent, so offsetLocal is read as a fraction of the
            // parent's layout size.
            layoutRelativeTo(view, targetLocalX, targetLocalY,
                    offsetLocalX, offsetLocalY, offsetX, offsetY, position);
        } else {
            // layout between two view at diffrent hierarchy.

            // get the parent view.
            FlatScene viewParent = view.getParent();
            // otherwise the two views must be siblings: both need a parent, and it must be the
            // same one.
            FlatScene otherParent = parent.getParent();

            // if no parent or diffrent parent.
            if (viewParent == null || otherParent == null) {
                throw new LayoutException("can't layout views without parent.");
            }
            // views in different hierarchies have no shared space to be placed in.
            if (viewParent != otherParent) {
                throw new LayoutException("can't layout views without a common parent.");
            }

            // convert the anchor position of the other view into the position vector.
            parent.localToParent(offsetLocalX, offsetLocalY, position);
            position.set(parent.getX() - position.x, parent.getY() - position.y);

            // view local space position.
            Vec2 viewLocalSpace = Vec2.obtain();

            // check the view position in the parent space.
            view.localToParent(targetLocalX, targetLocalY, viewLocalSpace);

            // the current position.
            position.add(offsetX, offsetY);
            position.add(viewLocalSpace);

            // recycle the position.
            Vec2.recycle(viewLocalSpace);
        }

        // set the position.
        view.setPosition(position);

        // recycle the position.
        Vec2.recycle(position);
    }

    /**
     * layout view within parent view at specific anchor points.
     *
     * @param view         the view that will be laid out.
     * @param viewAnchor   view anchor.
     * @param parentAnchor parent view anchor.
     */
    public static void layoutWithinParent(FlatScene view, Anchor viewAnchor, Anchor parentAnchor) {
        // zero-offset overload.
        layoutWithinParent(view, viewAnchor, parentAnchor, 0, 0);
    }

    /**
     * same as {@link #layoutWithinParent(FlatScene, Anchor, Anchor)}
     * with custom offset.
     *
     * @param view         the view that will be laid out.
     * @param viewAnchor   view anchor.
     * @param parentAnchor parent view anchor.
     * @param offsetX      horizontal offset.
     * @param offsetY      vertical offset.
     */
    public static void layoutWithinParent(FlatScene view, Anchor viewAnchor, Anchor parentAnchor,
                                          float offsetX, float offsetY) {
        // get the anchor position of the view.
        float viewAnchorX = viewAnchor.getX();
        float viewAnchorY = viewAnchor.getY();

        // get the anchor position of the parent.
        float parentAnchorX = parentAnchor.getX();
        // the parent anchor is a fraction of the parent's layout width and height.
        float parentAnchorY = parentAnchor.getY();

        // the final position of the view.
        Vec2 position = Vec2.obtain();

        // layout the view relative to parent.
        layoutRelativeTo(view, viewAnchorX, viewAnchorY,
                parentAnchorX, parentAnchorY, offsetX, offsetY, position);

        // set the position.
        view.setPosition(position);

        // recycle the position object.
        Vec2.recycle(position);
    }

    /**
     * same as
     * {@link #layoutWithOffsets(FlatScene, float, float, FlatScene, float, float, float, float)}
     * with the view's own parent, but will add the position to the result parameter without setting it.
     *
     * @param view         the view that will be laid out.
     * @param targetLocalX target x position at view local space.
     * @param targetLocalY target y position at view local space.
     * @param offsetLocalX offset x position at parent local space.
     * @param offsetLocalY offset y position at parent local space.
     * @param offsetX      horizontal offset.
     * @param offsetY      vertical offset.
     * @param result       object to receive the position.
     * @return the result object after the position.
     */
    public static Vec2 layoutRelativeTo(FlatScene view,
                                        float targetLocalX, float targetLocalY,
                                        float offsetLocalX, float offsetLocalY,
                                        float offsetX, float offsetY, Vec2 result) {
        // get the parent of the view.
        FlatScene parent = view.getParent();
        // for example, a parent of 400x300 with offsetLocal (0.5, 1) and offset (10, -20) adds
        // (210, 280), then the view's anchor point in parent space is added. Result is added to,
        // not overwritten, so callers pass a fresh vector.
        if (parent == null) {
            throw new LayoutException("can't layout a view without parent.");
        }

        // local position of the view.
        Vec2 localPosition = Vec2.obtain();

        // get the current view position in parent space.
        view.localToParent(targetLocalX, targetLocalY, localPosition);

        // check which of the anchor the origin will be.
        result.add(parent.getLayoutWidth() * offsetLocalX + offsetX,
                parent.getLayoutHeight() * offsetLocalY + offsetY);

        // add the local position.
        result.add(localPosition);

        // recycle the local position object.
        Vec2.recycle(localPosition);

        // return the result object.
        return result;
    }

    /**
     * Layout Exception.
     */
    @SuppressWarnings("serial")
    public static final class LayoutException extends RuntimeException {

        /**
         * @param detailMessage the exception message.
         */
        public LayoutException(String detailMessage) {
            super(detailMessage);
        }
    }

}
