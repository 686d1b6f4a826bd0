package com.valrevex.sdk.racingengine.ui.layout;

import com.valrevex.racingengine.ui.TouchContainer;

/**
 * base of the grid layouts. At least one of horizontalCount or verticalCount must be given, and -1
 * means not defined.
 */
public class BoxLayout extends TouchContainer {

    protected boolean horizontal = true; // indcate it's horizontal or vertical boxlayout.
    /**
     * -1 means not defined; the constructor rejects the case where both counts are -1.
     */
    protected int horizontalCount = -1; // number of columns.
    protected int verticalCount = -1; // number of rows.
    protected float horizontalSpacing = 0; // horizontal spacing between two view
    protected float verticalSpacing = 0; // vertical spacing between two view.
    protected float paddingLeft, paddingRight, paddingTop, paddingBottom; // padding

    /**
     * constructor of the layout.
     *
     * @param horizontal        true if the layout is horizontal.
     * @param horizontalCount   number of columns.
     * @param verticalCount     number of rows.
     * @param padding           padding around the view.
     * @param horizontalSpacing horizontal spacing.
     * @param verticalSpacing   vertical spacing.
     */
    public BoxLayout(boolean horizontal, int horizontalCount, int verticalCount,
                     float padding, float horizontalSpacing, float verticalSpacing) {
        // one padding value is used for all four sides.
        this(horizontal, horizontalCount, verticalCount, padding, padding, padding, padding,
                horizontalSpacing, verticalSpacing);
    }

    /**
     * constructor of the layout.
     *
     * @param horizontal        true if the layout is horizontal.
     * @param horizontalCount   number of columns.
     * @param verticalCount     number of rows.
     * @param paddingLeft       left padding.
     * @param paddingRight      right padding.
     * @param paddingTop        top padding.
     * @param paddingBottom     bottom padding.
     * @param horizontalSpacing horizontal spacing.
     * @param verticalSpacing   vertical spacing.
     */
    private BoxLayout(boolean horizontal, int horizontalCount, int verticalCount,
                      float paddingLeft, float paddingRight, float paddingTop, float paddingBottom,
                      float horizontalSpacing, float verticalSpacing) {
        // check that one of them was defind.
        if (horizontalCount == -1 && verticalCount == -1) {
            // only the case where both counts are -1 is rejected; any other values pass through
            // unchecked.
            throw new RuntimeException("can't make a BoxLayout width horizontal and vertical count not definded");
        }

        // set values.
        this.horizontal = horizontal;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.horizontalCount = horizontalCount;
        this.verticalCount = verticalCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

}
