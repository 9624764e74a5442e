// Stand-in for the app framework's DeviceInfoUtil: dip to pixels and the screen size.
package ctrip.business.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DeviceInfoUtil {

    public static int getPixelFromDip(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(DisplayMetrics metrics) {
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
