/*
 * Places the children made by RecycleBaseLayout in a grid of equal cells, filled left to right and
 * then top to bottom. onMeasure forces every visible child to exactly the cell size and sizes the
 * grid from the number of visible children; onLayout then places each visible child by its index
 * among the visible ones, so GONE children leave no gap. The defaults are four columns, square
 * 75dp cells and a 5dp gap.
 */
package ctrip.android.hotel.view.common.widget.recyclable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A grid of equal cells from an adapter: a number of columns, a fixed cell size and a small gap
 * between cells; rows follow from the number of items.
 */
public class RecycleGridLayout extends RecycleBaseLayout {

    private int columnCount = 4;
    private int childWidth;
    private int childHeight;
    private final int spacing;

    public RecycleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 5dp converted to pixels and has no setter; the cell size below
        // starts at 75dp but can be replaced.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        childWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        childHeight = childWidth;
    }

    public void setColumnCount(int columnCount) {
        // Clamped to at least 1 so the division and modulo in onMeasure and onLayout never divide
        // by zero.
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    public void setChildSize(int width, int height) {
        // Both values are taken as pixels, not dp, and are not checked.
        this.childWidth = width;
        this.childHeight = height;
        requestLayout();
    }

    private int visibleChildCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get exact specs, so a cell's own layout params cannot make it larger or smaller
        // than childWidth by childHeight.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellWidthSpec, cellHeightSpec);
            }
        }
        int count = visibleChildCount();
        // Example with 4 columns: 6 visible children give columns = min(4, 6) = 4 and rows = (6 +
        // 3) / 4 = 2; 2 visible children give 2 columns and 1 row. With none, columns is 1 but the
        // width below is forced to 0 and rows is 0.
        int columns = Math.min(columnCount, Math.max(count, 1));
        int rows = (count + columnCount - 1) / columnCount;
        int width = count == 0 ? 0 : columns * childWidth + (columns - 1) * spacing;
        int height = rows == 0 ? 0 : rows * childHeight + (rows - 1) * spacing;
        // resolveSize lets the parent's spec cap or override the wanted size; onLayout still
        // places cells at full size, it does not reflow to a narrower width.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: the sixth visible child (index 5) with 4 columns lands in row 1, column 1,
            // at paddingLeft + childWidth + spacing.
            int row = index / columnCount;
            int column = index % columnCount;
            int left = getPaddingLeft() + column * (childWidth + spacing);
            int top = getPaddingTop() + row * (childHeight + spacing);
            child.layout(left, top, left + childWidth, top + childHeight);
            index++;
        }
    }
}
