/*
 * Wraps an Android Toast around a view the caller supplies, centred on screen for the short
 * duration. The view is kept so that its background can still be changed before show.
 */
package ctrip.android.hotel.view.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * A toast showing a given view in the middle of the screen.
 */
public class HotelCustomToast {

    private final Toast toast;
    private final View contentView;

    public HotelCustomToast(Context context, View view) {
        this.contentView = view;
        // Uses the application context, so the toast does not hold on to the context that was
        // passed in.
        this.toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void setBackGroundDrawable(int drawableId) {
        contentView.setBackgroundResource(drawableId);
    }

    public void show() {
        toast.show();
    }
}
