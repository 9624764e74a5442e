package ctrip.android.hotel.bus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 页面由链接打开时取链接
 */
public class HotelUrlHandler {

    /**
     * The URI of the intent when the page was opened by a link, else null.
     */
    public static Uri getUriFormActivity(Activity activity) {
        Intent intent = activity.getIntent();
        // Null when the activity has no intent or the intent carries no data URI.
        return intent == null ? null : intent.getData();
    }
}
