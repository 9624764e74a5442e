// Stand-in for the app's user-behaviour log (not rebuilt): actions and traces go to android.util.Log.
package ctrip.business.ubt;

import android.util.Log;

import java.util.Map;

public class CtripActionLogUtil {

    private static final String TAG = "CtripActionLog";

    public static void logCode(String code) {
        Log.d(TAG, "code " + code);
    }

    public static void logCode(String code, Map<String, ?> extra) {
        Log.d(TAG, "code " + code + " " + extra);
    }

    public static void logTrace(String key, Map<String, ?> values) {
        Log.d(TAG, "trace " + key + " " + values);
    }
}
