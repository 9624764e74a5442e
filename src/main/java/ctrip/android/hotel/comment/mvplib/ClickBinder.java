/*
 * Static helpers that attach a presenter or listener as the click handler for several views at
 * once; null or empty view arrays are ignored.
 */
package ctrip.android.hotel.comment.mvplib;

import android.view.View;

import ctrip.android.basebusiness.ui.text.CtripTitleView;

public class ClickBinder {
    public static void bindClickListeners(Presenter presenter, View... views) {
        // A presenter that is not an OnClickListener is silently skipped.
        if (presenter instanceof View.OnClickListener) {
            setClickListeners((View.OnClickListener) presenter, views);
        }
    }

    public static void setClickListeners(View.OnClickListener listener, View... views) {
        if (views != null && views.length != 0) {
            for (View view : views) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void bindTitleClickListeners(Presenter presenter, CtripTitleView... views) {
        if (views != null && views.length != 0) {
            for (CtripTitleView view : views) {
                // The presenter must implement OnTitleClickListener, or this cast throws
                // ClassCastException.
                view.setOnTitleClickListener((CtripTitleView.OnTitleClickListener) presenter);
            }
        }
    }
}
