package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Flow layout: children keep their natural width (at most the line's width) and wrap to the next
 * line when a line is full. An optional line limit hides the children past the last allowed line,
 * and an optional preference view is placed first.
 */
public class FilterLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLine = Integer.MAX_VALUE;
    private View preferenceView;

    public FilterLayout(Context context) {
        this(context, null);
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    /** Limits the layout to this many lines; later children are not shown. */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine > 0 ? maxLine : Integer.MAX_VALUE;
        requestLayout();
    }

    /** The child placed first, so it stays visible within the line limit. */
    public void setPreferenceView(View view) {
        this.preferenceView = view;
        requestLayout();
    }

    @Override
    public void removeAllViews() {
        preferenceView = null;
        super.removeAllViews();
    }

    private ArrayList<View> orderedChildren() {
        ArrayList<View> children = new ArrayList<View>();
        if (preferenceView != null && preferenceView.getParent() == this && preferenceView.getVisibility() != GONE) {
            children.add(preferenceView);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != preferenceView && child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        return children;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int lineWidthLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, lineWidthLimit), MeasureSpec.AT_MOST);

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int maxWidth = 0;
        for (View child : orderedChildren()) {
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > lineWidthLimit)) {
                if (lines >= maxLine) {
                    break;
                }
                if (lines > 0) {
                    usedHeight += lineHeight + verticalSpacing;
                }
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += horizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        if (lines > 0) {
            usedHeight += lineHeight;
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineWidthLimit = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean full = false;
        for (View child : orderedChildren()) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!full) {
                if (lines == 0) {
                    lines = 1;
                } else if (x > getPaddingLeft() && x - getPaddingLeft() + w > lineWidthLimit) {
                    if (lines >= maxLine) {
                        full = true;
                    } else {
                        lines++;
                        x = getPaddingLeft();
                        y += lineHeight + verticalSpacing;
                        lineHeight = 0;
                    }
                }
            }
            if (full) {
                // Past the line limit: laid out empty, so nothing of it shows.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
