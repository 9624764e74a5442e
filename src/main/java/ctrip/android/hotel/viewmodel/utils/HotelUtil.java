package ctrip.android.hotel.viewmodel.utils;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import ctrip.business.login.CtripLoginManager;

/**
 * Client information the hotel requests carry.
 */
public class HotelUtil {

    /** Short client environment text: platform, OS version and device model. */
    public static String getDeviceInfo() {
        // Three fields joined by "|": platform first, then release, then model.
        return "Android|" + Build.VERSION.RELEASE + "|" + Build.MODEL;
    }

    /** A comment is sent anonymously when no member is signed in. */
    public static boolean isAnonymous() {
        return !CtripLoginManager.isMemberLogin();
    }

    /** Client details as JSON: platform, OS version, SDK level, maker and model. */
    public static String getClientDetailInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("platform", "Android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
        } catch (JSONException e) {
            // Any JSON error yields "" rather than partial JSON.
            return "";
        }
        return info.toString();
    }
}
