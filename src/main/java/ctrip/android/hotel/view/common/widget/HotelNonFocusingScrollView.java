package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that does not jump to a child when the child takes focus (e.g. an edit text), and
 * tells a listener the new scroll position whenever it scrolls.
 */
public class HotelNonFocusingScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public HotelNonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is separate from View's own listener of the same name; both can be set.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Zero means no scroll when a focused child asks to be brought on screen.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Runs for every scroll, by the user or from code; the old position is not passed on.
            onScrollChangeListener.onScrollChanged(this, l, t);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(View target, int x, int y);
    }
}
