// Stand-in for the app framework's CheckDoubleClick: a second click within 500 ms of the one
// before is a double click.
package ctrip.business.util;

import android.os.SystemClock;

public class CheckDoubleClick {

    private static final long INTERVAL = 500;
    private static long lastClickTime = -1;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click (a restarted clock) starts afresh.
        boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
