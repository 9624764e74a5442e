package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text block with a text toggle ("全文" / "收起") under it. Collapsed, it shows maxCollapseLine
 * lines; the toggle appears only when the text is longer than that. Tapping the toggle flips the
 * state and tells the change listener with the row position. With expanding disabled the text
 * stays collapsed and no toggle shows.
 */
public class ExpandableTextViewUsingText extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_COLLAPSE_LINES = 6;
    private static final String EXPAND_TEXT = "全文";
    private static final String COLLAPSE_TEXT = "收起";

    private final TextView contentView;
    private final TextView toggleView;
    private int maxCollapseLine = DEFAULT_COLLAPSE_LINES;
    private boolean expanded;
    private boolean expandDisable;
    private int position;
    private ChangeListener changeListener;

    public ExpandableTextViewUsingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setLineSpacing(0, 1.2f);
        if (attrs != null) {
            // The layout's android:textSize and android:textColor style the text (ids in ascending order).
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            if (a.hasValue(0)) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            if (a.hasValue(1)) {
                contentView.setTextColor(a.getColorStateList(1));
            }
            a.recycle();
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(Color.parseColor("#099FDE"));
        toggleView.setGravity(Gravity.CENTER_VERTICAL);
        toggleView.setOnClickListener(this);
        toggleView.setVisibility(GONE);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
        requestLayout();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    public void setOnChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setMaxCollapseLine(int maxCollapseLine) {
        this.maxCollapseLine = maxCollapseLine;
        requestLayout();
    }

    public void setExpandDisable(boolean expandDisable) {
        this.expandDisable = expandDisable;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        requestLayout();
        if (changeListener != null) {
            changeListener.onChange(expanded, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                - contentView.getPaddingLeft() - contentView.getPaddingRight();
        boolean longText = false;
        CharSequence text = contentView.getText();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && !TextUtils.isEmpty(text)) {
            StaticLayout layout = new StaticLayout(text, contentView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    contentView.getLineSpacingMultiplier(), contentView.getLineSpacingExtra(), false);
            longText = layout.getLineCount() > maxCollapseLine;
        }
        boolean showAll = !expandDisable && expanded;
        int maxLines = showAll ? Integer.MAX_VALUE : maxCollapseLine;
        if (contentView.getMaxLines() != maxLines) {
            contentView.setMaxLines(maxLines);
            contentView.setEllipsize(showAll ? null : TextUtils.TruncateAt.END);
        }
        int toggleVisibility = longText && !expandDisable ? VISIBLE : GONE;
        if (toggleView.getVisibility() != toggleVisibility) {
            toggleView.setVisibility(toggleVisibility);
        }
        String toggleText = expanded ? COLLAPSE_TEXT : EXPAND_TEXT;
        if (!toggleText.contentEquals(toggleView.getText())) {
            toggleView.setText(toggleText);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface ChangeListener {
        void onChange(boolean expanded, int position);
    }
}
