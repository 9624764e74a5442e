/*
 * Holds one shared helper, created on first use, that restarts a view's animation from the
 * beginning.
 */
package ctrip.android.hotel.view.common.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Starts view animations; a view that is still animating is restarted from the beginning.
 */
public class GlobalAnimationHelper {

    private static GlobalAnimationHelper instance;

    private GlobalAnimationHelper() {
    }

    public static synchronized GlobalAnimationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalAnimationHelper();
        }
        return instance;
    }

    public void startAnimation(View view, Animation animation) {
        // A null view or animation is ignored.
        if (view == null || animation == null) {
            return;
        }
        // Clearing first cancels any running animation, so the new one starts from its beginning.
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
