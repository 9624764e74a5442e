package ctrip.android.hotel.view.UI.abt;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.base.component.CtripBaseApplication;

/**
 * The hotel module's A/B switches. Each switch is version A unless a setting says B: the
 * SharedPreferences file "hotel_abt" (key = the switch's name, value "A" or "B"), or else the
 * system property "hotel.abt.&lt;name&gt;".
 */
public enum HotelABTMaping {
    ABT_DPFG,
    ABT_HOD_DPCGX,
    ABT_HOD_DPRKW,
    ABT_HOD_WZYD,
    ABT_HOD_YZYD;

    public static final String PREFERENCES_NAME = "hotel_abt";
    public static final String PROPERTY_PREFIX = "hotel.abt.";
    public static final String VERSION_A = "A";
    public static final String VERSION_B = "B";

    /** The experiment version of this switch, "A" or "B". */
    public String fetchABTExpVersion() {
        String version = null;
        Context context = CtripBaseApplication.getInstance();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            version = preferences.getString(name(), null);
        }
        if (version == null) {
            version = System.getProperty(PROPERTY_PREFIX + name());
        }
        return VERSION_B.equalsIgnoreCase(version) ? VERSION_B : VERSION_A;
    }

    public boolean isHitB() {
        return VERSION_B.equals(fetchABTExpVersion());
    }
}
