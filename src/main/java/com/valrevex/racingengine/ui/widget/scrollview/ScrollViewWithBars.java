/*
 * Adds a horizontal and a vertical ScrollIndicator to ScrollView and keeps them in step with the
 * content. The bars are resized after each layout pass and each frame from the content bounds, and
 * are deactivated when their axis cannot scroll. Each bar is shown or hidden as its ScrollAxis
 * reports state changes through a listener. setBars must be called before layout or update, since
 * both dereference the bars.
 */
package com.valrevex.racingengine.ui.widget.scrollview;

import com.valrevex.racing.racingengine.math.Rect;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public class ScrollViewWithBars extends ScrollView {

    protected ScrollIndicator horizontalBar;
    protected ScrollIndicator verticalBar;

    public ScrollViewWithBars(ScrollParam param) {
        super(param);
    }

    @Override
    protected final void updateLayout() {
        super.updateLayout();
        updateBars();
    }

    /**
     * Feeds each bar the viewport length, the content's current edge and the scrollable range.
     * Content 1000 wide in a 400-wide view gives a range of 600, and the position follows the
     * content's left edge. The pooled Rect is recycled at the end.
     */
    private void updateBars() {
        Rect bounds = Rect.obtain();
        this.content.fillBounds(bounds);

        if (this.isHorizontalScrollable()) {
            horizontalBar.setActive(true);
            float visibleLength = this.getWidth();
            float position = bounds.getLeft();
            float range = bounds.getWidth() - visibleLength;
            horizontalBar.updateLayout(visibleLength, position, range);
        } else {
            horizontalBar.setActive(false);
        }

        if (this.isVerticalScrollable()) {
            verticalBar.setActive(true);
            float visibleLength = this.getHeight();
            float position = bounds.getTop();
            float range = bounds.getHeight() - visibleLength;
            verticalBar.updateLayout(visibleLength, position, range);
        } else {
            verticalBar.setActive(false);
        }

        Rect.recycle(bounds);
    }

    public final ScrollIndicator getVerticalBar() {
        return verticalBar;
    }

    /**
     * Runs after the axes have moved the content, so the bars match this frame's position.
     */
    @Override
    public void update(long elapsedTimeMs) {
        super.update(elapsedTimeMs);
        updateBars();
    }

    /**
     * Removes previously installed bars before adding the new ones. Neither argument may be null,
     * since both are used right away.
     */
    public final void setBars(ScrollIndicator horizontalBar,
            ScrollIndicator verticalBar) {

        if (this.horizontalBar != null)
            this.removeChild(this.horizontalBar);
        if (this.verticalBar != null)
            this.removeChild(this.verticalBar);

        this.horizontalBar = horizontalBar;
        this.verticalBar = verticalBar;

        // The horizontal bar is the same indicator turned 90 degrees.
        this.horizontalBar.setRotation(90F);

        this.addChild(this.horizontalBar);
        this.addChild(this.verticalBar);

        // The listeners show a bar while its axis is dragging, flicking or backing, and hide it
        // once the axis stops.
        this.getHorizontalScroller().setListener(new ScrollStateListener() {
            @Override
            public final void onStateChanged(ScrollState state) {
                switch (state) {

                    case Stopped:
                        ScrollViewWithBars.this.horizontalBar.hide();
                        break;

                    case Dragging:
                        ScrollViewWithBars.this.horizontalBar.show();
                        break;

                    case Flicking:
                        ScrollViewWithBars.this.horizontalBar.show();
                        break;

                    case Backing:
                        ScrollViewWithBars.this.horizontalBar.show();
                        break;
                }
            }
        });

        getVerticalScroller().setListener(new ScrollStateListener() {
            @Override
            public final void onStateChanged(ScrollState state) {
                switch (state) {

                    case Stopped:
                        ScrollViewWithBars.this.verticalBar.hide();
                        break;

                    case Dragging:
                        ScrollViewWithBars.this.verticalBar.show();
                        break;

                    case Flicking:
                        ScrollViewWithBars.this.verticalBar.show();
                        break;

                    case Backing:
                        ScrollViewWithBars.this.verticalBar.show();
                        break;
                }
            }
        });
    }

    /**
     * The horizontal bar is placed at the bottom-left, offset by its own width to match the
     * 90-degree turn; the vertical bar is placed at the top-right.
     */
    @Override
    protected final void onLayout() {
        super.onLayout();
        LayoutUtils.layoutWithinParent(horizontalBar,
                Anchor.LEFT_BOTTOM,
                Anchor.LEFT_BOTTOM,
                0f, horizontalBar.getWidth());
        LayoutUtils.layoutWithinParent(verticalBar,
                Anchor.RIGHT_TOP,
                Anchor.RIGHT_TOP);
    }

}
