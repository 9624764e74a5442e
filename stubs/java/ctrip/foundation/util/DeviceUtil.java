// Stand-in for the app framework's DeviceUtil: the screen's height.
package ctrip.foundation.util;

import android.content.res.Resources;

public class DeviceUtil {

    /** The height of the device's display in pixels. */
    public static int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
