// Stand-in for the app framework's UserSettingUtil: the user's settings in SharedPreferences
// (file PREFS_NAME); push notifications are on ("T") until the user turns them off ("F").
package ctrip.business.database;

import android.content.Context;

import ctrip.base.component.CtripBaseApplication;

public class UserSettingUtil {

    public static final String PREFS_NAME = "ctrip_user_setting";
    public static final String OPTION_PUSH_OPEN = "push_open";

    public static String getUserSetting(String option) {
        String defaultValue = OPTION_PUSH_OPEN.equals(option) ? "T" : "";
        return CtripBaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(option, defaultValue);
    }
}
