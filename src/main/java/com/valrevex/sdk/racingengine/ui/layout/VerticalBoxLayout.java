package com.valrevex.sdk.racingengine.ui.layout;

import com.valrevex.racingengine.scene.flat.FlatScene;

/**
 * children are placed column by column from left to right, each column stacking downward, then
 * every child is shifted up by the final height.
 */
public final class VerticalBoxLayout extends BoxLayout {

    /**
     * constructor of the layout.
     *
     * @param verticalCount     number of rows (the layout always uses one row).
     */
    public VerticalBoxLayout(int verticalCount) {
        // call to parent constructor with horizontal as false.
        super(false, -1, 1, 5, 5, 5);
    }

    /**
     * the child at column j and row i is read at index j * rows + i, so the child count has to
     * cover rows * columns.
     */
    @Override
    protected final void onLayout() {
        // the current position.
        float cursorX = paddingLeft;
        float cursorY = paddingLeft;

        // the width and the height count.
        float height = 0;
        // width starts with the left padding; the right padding is added after the loop.
        float width = paddingLeft;

        // the element count.
        int elementCount = getChildCount();

        // the columns and rows count.
        int rows = verticalCount;
        // the constructor fixes rows at 1, so columns equals the child count.
        int columns = Math.round((float) elementCount / rows);

        // calculate the size of the layout and positions of the children.
        for (int j = 0; j < columns; j++) {
            // reset the cursor y position.
            cursorY = -paddingTop;

            // the maximum width of the column.
            float columnWidth = 0;

            // the height of the column.
            float columnHeight = 0;

            // loop on the rows of the column.
            for (int i = 0; i < rows; i++) {
                // the index of the view.
                int index = j * rows + i;

                // get the current child view.
                FlatScene child = getChild(index);

                // layout it at the current position.
                LayoutUtils.layoutAtAnchor(child, Anchor.LEFT_TOP, cursorX, cursorY);

                // set next position.
                cursorY -= child.getHeight();
                columnHeight += child.getHeight();
                // spacing goes only between rows of a column, never after the last one.
                if (i != rows - 1) {
                    cursorY -= verticalSpacing;
                    columnHeight += verticalSpacing;
                }

                // check if the child width is the column width.
                if (child.getLayoutWidth() > columnWidth) {
                    // the column width uses the layout width, while the cursor advance above uses
                    // getHeight.
                    columnWidth = child.getLayoutWidth();
                }
            }

            // set next column position.
            cursorX += columnWidth;

            // update the layout width.
            width += columnWidth;

            // add the horizontal spacing.
            if (j != columns - 1) {
                // spacing goes only between columns, never after the last one.
                cursorX += horizontalSpacing;
                width += horizontalSpacing;
            }

            // update the height.
            if (columnHeight > height) {
                height = columnHeight;
            }
        }

        // add the top and bottom padding of the height.
        width += paddingRight;
        // for example, top 5 + tallest column 40 + bottom 5 gives a height of 50, which the loop
        // below adds to every child's y.
        height = paddingBottom + (paddingTop + height);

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
