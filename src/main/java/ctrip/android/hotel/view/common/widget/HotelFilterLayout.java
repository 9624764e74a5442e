package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hotel pages' filter tag layout: a {@link FilterLayout} with a line limit and a preferred
 * (selected) tag that is placed first.
 */
public class HotelFilterLayout extends FilterLayout {

    /**
     * Only the inflation constructor exists, so this layout is created from XML.
     */
    public HotelFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
