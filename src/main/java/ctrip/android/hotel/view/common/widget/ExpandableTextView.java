package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows a few lines, ending in an ellipsis, while collapsed and all of its text
 * while expanded.
 */
public class ExpandableTextView extends TextView {

    private static final int DEFAULT_COLLAPSE_LINES = 3;

    private boolean expanded;
    private int collapseLines = DEFAULT_COLLAPSE_LINES;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        applyState();
    }

    private void applyState() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(collapseLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
