package ctrip.android.hotel.view.common.tools;

import android.app.Activity;

import ctrip.android.hotel.view.common.tools.urlmanager.HotelStaticUrlManager;

/**
 * Navigation helpers of the hotel business pages.
 */
public class HotelBusinessUtils {

    /**
     * Opens the user's comment list H5 page (static URL "my_hotel_comment") on the given tab
     * (0 awaiting comment, 1 commented), for domestic or overseas hotels.
     */
    public static void jumpToMyCommentH5Page(Activity activity, int tab, boolean isDomestic) {
        if (activity == null) {
            return;
        }
        // Tab 1 for a domestic hotel appends "?tab=1&isoversea=0". The static URL must carry no
        // query of its own, since this appends with "?".
        String url = HotelStaticUrlManager.getInstance().getUrl("my_hotel_comment") + "?tab=" + tab
                + "&isoversea=" + (isDomestic ? 0 : 1);
        HotelUtils.goHotelH5Page(activity, url);
    }
}
