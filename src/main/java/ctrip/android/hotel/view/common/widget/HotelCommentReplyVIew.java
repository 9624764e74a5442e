/*
 * Shows a reply text that switches between a two-line, end-ellipsized state and its full height,
 * with a second text labelling the switch. The caller sets the text and the starting state through
 * setContentText. Each tap on the view flips the state and only then notifies the item listener,
 * so the listener runs after the text has already changed. The expanded flag is the only state,
 * and setExpanded is the one place that keeps it, the line limit, the ellipsis and the label in
 * step.
 */
package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hotel's reply under a comment: the reply text, collapsed to two lines, and an arrow text.
 * A tap expands or collapses the text and then calls the item click listener.
 */
public class HotelCommentReplyVIew extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSE_LINES = 2;

    private final TextView contentView;
    private final TextView arrowView;
    private boolean expanded;
    private View.OnClickListener onItemClickListener;

    public HotelCommentReplyVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 8 dp to pixels for all four sides; at density 2.0 this gives 16 px, and the
        // cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#666666"));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        arrowView.setTextColor(Color.parseColor("#099FDE"));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The child TextViews have no click listeners, so a tap on either of them reaches this
        // handler on the whole layout.
        setOnClickListener(this);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The state is not carried over from an earlier call: each new text must say whether it starts
     * expanded.
     */
    public void setContentText(String text, boolean expanded) {
        contentView.setText(text);
        setExpanded(expanded);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE lifts the line limit; collapsing brings back COLLAPSE_LINES.
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSE_LINES);
        // The ellipsis is cleared when expanded, because a full-height text must not be cut at the
        // end.
        contentView.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        arrowView.setText(expanded ? "收起" : "展开");
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener sees the view in its new
        // state.
        setExpanded(!expanded);
        if (onItemClickListener != null) {
            onItemClickListener.onClick(this);
        }
    }
}
