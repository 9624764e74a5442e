package ctrip.android.hotel.view.common.hotelplugin;

/**
 * Tells whether the hotel pages run as the plug-in of the flight+hotel package. This module is
 * the hotel app's own comment module, never that plug-in.
 */
public class HotelForFlightPlusPlugin {

    private static final HotelForFlightPlusPlugin instance = new HotelForFlightPlusPlugin();

    /**
     * Nothing in this class ever sets this field, so isPluginModule always returns false.
     */
    private boolean pluginModule = false;

    public static HotelForFlightPlusPlugin getInstance() {
        return instance;
    }

    public boolean isPluginModule() {
        return pluginModule;
    }
}
