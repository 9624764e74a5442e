package ctrip.android.hotel.comment;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.base.component.CtripBaseApplication;

/**
 * 点评A/B开关（"tlr" 同类人，"dgs" 新回复样式）。A test keeps the caller's default unless a
 * setting names its version: the A/B preferences (HotelABTMaping.PREFERENCES_NAME) under the test
 * key, "B" on and "A" off.
 */
public class ABTestSwitch {
    private static ABTestSwitch instance;

    private ABTestSwitch() {
    }

    public static synchronized ABTestSwitch getInstance() {
        if (instance == null) {
            instance = new ABTestSwitch();
        }
        return instance;
    }

    public boolean isTestEnabled(String key, boolean defaultValue) {
        Context context = CtripBaseApplication.getInstance();
        // Before the application exists, the caller's default is used.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(HotelABTMaping.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Case is ignored, so "b" also turns the test on. Any other value, or none, keeps the
        // default.
        String version = preferences.getString(key, null);
        if (HotelABTMaping.VERSION_B.equalsIgnoreCase(version)) {
            return true;
        } else if (HotelABTMaping.VERSION_A.equalsIgnoreCase(version)) {
            return false;
        }
        return defaultValue;
    }
}
