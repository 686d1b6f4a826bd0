package com.valrevex.sdk.racingengine.ui.layout;

import com.valrevex.racingengine.scene.flat.FlatScene;

/**
 * children are placed row by row from the top-left with y going negative downward, then every
 * child is shifted up by the final height.
 */
public final class HorizontalBoxLayout extends BoxLayout {

    /**
     * constructor of the layout.
     *
     * @param horizontalCount   number of columns (the layout always uses one column).
     * @param padding           padding around the view.
     * @param horizontalSpacing horizontal spacing.
     * @param verticalSpacing   vertical spacing.
     */
    public HorizontalBoxLayout(int horizontalCount, float padding,
                               float horizontalSpacing, float verticalSpacing) {
        // call to parent constructor with horizontal as true.
        super(true, 1, -1, padding, horizontalSpacing, verticalSpacing);
    }

    /**
     * the child at row j and column i is read at index j * columns + i, so the child count has to
     * cover rows * columns.
     */
    @Override
    protected final void onLayout() {
        // the current position.
        float cursorX = paddingLeft;
        // rows are stacked below y 0, starting under the top padding; the shift after the loop
        // moves them into place.
        float cursorY = -paddingTop;

        // the width and the height count.
        float width = 0;
        // height starts with the top padding; the bottom padding is added after the loop.
        float height = paddingTop;

        // the element count.
        int elementCount = getChildCount();

        // the columns and rows count.
        int columns = horizontalCount;
        // the constructor fixes columns at 1, so rows equals the child count. Math.round rounds
        // half up.
        int rows = Math.round((float) elementCount / columns);

        // calculate the size of the layout and positions of the children.
        for (int j = 0; j < rows; j++) {
            // reset the cursor x position.
            cursorX = paddingLeft;

            // the maximum height of the row.
            float rowHeight = 0;

            // the width of the row.
            float rowWidth = 0;

            // loop on the columns of the row.
            for (int i = 0; i < columns; i++) {
                // the index of the view.
                int index = j * columns + i;

                // get the current child view.
                FlatScene child = getChild(index);

                // layout it at the current position.
                LayoutUtils.layoutAtAnchor(child, Anchor.LEFT_TOP, cursorX, cursorY);

                // set next position.
                cursorX += child.getWidth();
                rowWidth += child.getWidth();
                // spacing goes only between columns, never after the last one.
                if (i != columns - 1) {
                    cursorX += horizontalSpacing;
                    rowWidth += horizontalSpacing;
                }

                // check if the child height is the row height.
                if (child.getLayoutHeight() > rowHeight) {
                    // the row height uses the layout height, while the cursor advance above uses
                    // getWidth.
                    rowHeight = child.getLayoutHeight();
                }
            }

            // set next row position.
            cursorY -= rowHeight;

            // update the layout height.
            height += rowHeight;

            // add the vertical spacing.
            if (j != rows - 1) {
                // spacing goes only between rows, never after the last one.
                cursorY -= verticalSpacing;
                height += verticalSpacing;
            }

            // update  the width.
            if (rowWidth > width) {
                width = rowWidth;
            }
        }

        // add the left and right padding of the width.
        width = paddingLeft + width + paddingRight;
        // for example, top 5 + row 20 + spacing 4 + row 30 + bottom 5 gives a height of 64. The
        // loop below then adds 64 to every child's y.
        height += paddingBottom;

        // move all the views.
        for (int i = 0; i < getChildCount(); i++) {
            // get child.
            FlatScene child = getChild(i);

            // move it.
            child.setY(child.getY() + height);
        }

        // set the size of the layout.
        setSize(width, height);
    }
}
